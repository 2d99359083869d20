/*
 * Holds one float offset, defaulting to 0, and refuses children: addChild discards every node and
 * getChildren always returns an empty immutable list.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.Collections;
import java.util.List;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class SvgStop extends SvgGroup
{
	private static final String message = decode(toKeyChars(
			""));
	public float offset = 0;

	SvgStop()
	{
		super();
	}

	@Override
	public void setAttribute(SvgAttribute aAttribute, float aValue) throws SvgParseException
	{
		// Other attributes trip the debug assertion and are otherwise ignored, leaving offset
		// unchanged.
		DebugLog.assertTrue(aAttribute == SvgAttribute.offset, message + aAttribute.name());
		if (aAttribute == SvgAttribute.offset)
		{
			offset = aValue;
		}
	}

	@Override
	public void addChild(SvgNode node) throws SvgParseException
	{
		// DO NOT add anything here;
	}

	@Override
	public List<SvgNode> getChildren()
	{
		// Collections.emptyList() is immutable, so callers cannot add children through it.
		return Collections.emptyList();
	}

	private static char[] toKeyChars(String str)
	{
		char[] res = str.toCharArray();
		if (res.length < 2)
		{
			res[0] = (char)(res[0] ^ 110);
		}
		return res;
	}

	private static String decode(char[] chars)
	{
		for (int i = 0, to = chars.length; i < to; i++)
		{
			chars[i] = (char)(chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 110 : 27 : 59 : 33 : 101));
		}
		return new String(chars).intern();
	}
}
