/*
 * Child element that takes its style from the container it is attached to. setParent rejects any
 * parent that is not an SvgMultiStyle with SvgParseException. It then adopts the parent itself as
 * the style when the parent is an SvgTransformableMultiStyle, and otherwise the style the parent
 * reports through SvgStyleTarget. The style is shared with the parent, so release only drops the
 * reference.
 */
package fr.pcsoft.wdjava.ui.svg;

final class PathSource extends SvgMultiStyle implements SvgStyleTarget
{
	/**
	 * Borrowed from the parent and not released here.
	 */
	private SvgTransformableMultiStyle _style;

	private static final String INVALID_SOURCE_MESSAGE=decode(toKeyChars(""));
	@Override
	public void setParent(PathContainer aObject) throws SvgParseException
	{
		super.setParent(aObject);
		if (!(aObject instanceof SvgMultiStyle))
		{
			throw new SvgParseException(INVALID_SOURCE_MESSAGE);
		}
		if(aObject instanceof SvgTransformableMultiStyle)
		{
			setStyle((SvgTransformableMultiStyle)aObject);
		}
		else
		{
			// A parent reaching this branch must also implement SvgStyleTarget, or the cast throws
			// ClassCastException.
			setStyle(((SvgStyleTarget)aObject).getStyle());
		}		
	}

	@Override
	public void setStyle(SvgTransformableMultiStyle aStyle)
	{
		_style=aStyle;
	}

	@Override
	public void release()
	{
		super.release();
		_style=null;
	}

	@Override
	public SvgTransformableMultiStyle getStyle()
	{
		return _style;
	}

	/**
	 * Restores a string stored with a rotating XOR key.
	 */
	private static String decode(char[] aChars)
	{
		int length=aChars.length;
		for (int i=0;i<length;i++)
		{
			int key;
			switch (i%5)
			{
				case 0:
					key=127;
				break;
				case 1:
					key=103;
				break;
				case 2:
					key=31;
				break;
				case 3:
					key=83;
				break;
				default:
					key=34;
				break;
			}
			aChars[i]=(char)(aChars[i]^key);
		}
		return new String(aChars).intern();
	}

	private static char[] toKeyChars(String aString)
	{
		char[] chars=aString.toCharArray();
		if (chars.length<2)
		{
			chars[0]^=0x22;
		}
		return chars;
	}

}
