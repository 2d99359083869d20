/*
 * Stores up to four SvgLength style values, an optional Matrix and an href string for a group
 * node, filled through its two setAttribute overloads. Cases 5 and 6 of
 * SvgAttributeIndexMap.indexes reject negative values. release frees the lengths and clears the
 * other fields.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class SvgStyleNode
		extends SvgGroup
		implements SvgTransformable
{
	private static final String[] messages = {
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars(""))
	};
	SvgLength stroke;
	SvgLength fill;
	SvgLength strokeWidth;
	SvgLength strokeOpacity;
	/**
	 * Stays null until setMatrix is called; getMatrix returns the reference as stored.
	 */
	private Matrix matrix = null;
	private String href = null;

	SvgStyleNode()
	{
		super();
	}

	@Override
	public void release()
	{
		// Group state is released first; then matrix and href are dropped and each length is
		// released.
		super.release();
		matrix = null;
		href = null;
		if (stroke != null)
		{
			stroke.release();
			stroke = null;
		}
		if (fill != null)
		{
			fill.release();
			fill = null;
		}
		if (strokeWidth != null)
		{
			strokeWidth.release();
			strokeWidth = null;
		}
		if (strokeOpacity != null)
		{
			strokeOpacity.release();
			strokeOpacity = null;
		}
	}

	@Override
	public Matrix getMatrix()
	{
		return matrix;
	}

	@Override
	public void setAttribute(SvgAttribute aAttribute, SvgLength aLength) throws SvgParseException
	{
		// Index of the attribute in the shared attribute switch table.
		switch (SvgAttributeIndexMap.indexes[aAttribute.ordinal()])
		{
			case 1:
				stroke = aLength;
				break;
			case 2:
				fill = aLength;
				break;
			case 5:
				strokeWidth = aLength;
				// The value is stored before the check, so when a negative length throws,
				// strokeWidth already holds it; strokeOpacity below behaves the same way.
				if (aLength.getValue() < 0.0F)
				{
					throw new SvgParseException(messages[1]);
				}
				break;
			case 6:
				strokeOpacity = aLength;
				if (aLength.getValue() < 0.0F)
				{
					throw new SvgParseException(messages[2]);
				}
				break;
			default:
				// Case numbers other than 1, 2, 5 and 6 are only logged, and the length is not
				// stored.
				DebugLog.fail(messages[0] + aAttribute.name());
				break;
		}
	}

	@Override
	public void setMatrix(Matrix aMatrix)
	{
		this.matrix = aMatrix;
	}

	@Override
	public void setAttribute(SvgAttribute attr, String value) throws SvgParseException
	{
		// Only href is stored; any other string attribute fails the debug assertion and is then
		// ignored.
		DebugLog.assertTrue(attr == SvgAttribute.href, messages[0]
				+ attr.name());
		if (attr == SvgAttribute.href)
		{
			this.href = value;
		}
	}

	public final String getHref()
	{
		return href;
	}

	private static char[] toKeyChars(String txt)
	{
		char[] res = txt.toCharArray();
		if (res.length < 2)
		{
			res[0] = (char)(res[0] ^ 17);
		}
		return res;
	}

	private static String decode(char[] chars)
	{
		for (int i = 0, to = chars.length; i < to; i++)
		{
			chars[i] = (char)(chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 17 : 54 : 12 : 95 : 32));
		}
		return new String(chars).intern();
	}
}
