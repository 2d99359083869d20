/*
 * Collects SvgLength values for a group node into four lazily created lists, chosen by the case
 * number that SvgAttributeIndexMap.indexes gives the attribute. Only SvgStyleTarget children are
 * accepted. release frees every collected length and drops the lists.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.LinkedList;
import java.util.List;

import fr.pcsoft.wdjava.core.debug.DebugLog;

abstract class SvgMultiStyle extends SvgGroup
{
	private static final String[] messages = {
			decode(toKeyChars("")),
			decode(toKeyChars(""))
	};
	/**
	 * Stays null until setAttribute receives a first value for this slot; each later value is
	 * appended, so repeats of an attribute keep their arrival order.
	 */
	public List<SvgLength> values;
	public List<SvgLength> secondaryValues;
	public List<SvgLength> tertiaryValues;
	public List<SvgLength> quaternaryValues;

	@Override
	public void release()
	{
		// The group's own release runs first; then each length in every list is released before
		// the list is cleared and nulled.
		super.release();
		if (values != null)
		{
			for (SvgLength obj : values)
			{
				obj.release();
			}
			values.clear();
			values = null;
		}
		if (secondaryValues != null)
		{
			for (SvgLength obj : secondaryValues)
			{
				obj.release();
			}
			secondaryValues.clear();
			secondaryValues = null;
		}
		if (tertiaryValues != null)
		{
			for (SvgLength obj : tertiaryValues)
			{
				obj.release();
			}
			tertiaryValues.clear();
			tertiaryValues = null;
		}
		if (quaternaryValues != null)
		{
			for (SvgLength obj : quaternaryValues)
			{
				obj.release();
			}
			quaternaryValues.clear();
			quaternaryValues = null;
		}
	}

	@Override
	public void setAttribute(SvgAttribute aAttribute, SvgLength aLength) throws SvgParseException
	{
		// Index of the attribute in the shared attribute switch table.
		switch (SvgAttributeIndexMap.indexes[aAttribute.ordinal()])
		{
			case 1:
				// Created on demand, so a node that never receives such an attribute keeps a null
				// list.
				if (values == null)
				{
					values = new LinkedList<SvgLength>();
				}
				values.add(aLength);
				break;
			case 2:
				if (secondaryValues == null)
				{
					secondaryValues = new LinkedList<SvgLength>();
				}
				secondaryValues.add(aLength);
				break;
			case 3:
				if (tertiaryValues == null)
				{
					tertiaryValues = new LinkedList<SvgLength>();
				}
				tertiaryValues.add(aLength);
				break;
			case 4:
				if (quaternaryValues == null)
				{
					quaternaryValues = new LinkedList<SvgLength>();
				}
				quaternaryValues.add(aLength);
				break;
			default:
				// Unknown case numbers are only logged through DebugLog.fail; this method throws
				// nothing itself and the value is not stored.
				DebugLog.fail(messages[1] + aAttribute.name());
		}
	}

	@Override
	public void addChild(SvgNode node) throws SvgParseException
	{
		// Seuls les SvgStyleTarget sont acceptés comme enfants.
		if (!(node instanceof SvgStyleTarget))
		{
			// Any other node type is rejected with an SvgParseException before it reaches the
			// group's addChild.
			throw new SvgParseException(messages[0]);
		}
		super.addChild(node);
	}

	private static char[] toKeyChars(String txt)
	{
		char[] res = txt.toCharArray();
		if (res.length < 2)
		{
			res[0] = (char)(res[0] ^ 84);
		}
		return res;
	}

	private static String decode(char[] chars)
	{
		for (int i = 0, to = chars.length; i < to; i++)
		{
			chars[i] = (char)(chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 84 : 40 : 88 : 87 : 26));
		}
		return new String(chars).intern();
	}
}
