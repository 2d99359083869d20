/*
 * Holds the lengths taken from the cx, cy and r attributes of a transformable element.
 * setAttribute stores each one in a fixed field, rejects a negative r with SvgParseException, and
 * reports other attributes through DebugLog.fail. release runs the inherited release and then
 * releases and nulls each length that is set.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class RadiusSpec extends TransformBase
{
	SvgLength radiusStart;
	SvgLength radiusMid;
	SvgLength radiusEnd;

	private static final String[] MESSAGES=new String[]{decode(toKeyChars("")),decode(toKeyChars(""))};
	@Override
	public void release()
	{
		super.release();
		if (radiusStart!=null)
		{
			radiusStart.release();
			radiusStart=null;
		}
		if (radiusMid!=null)
		{
			radiusMid.release();
			radiusMid=null;
		}
		if (radiusEnd!=null)
		{
			radiusEnd.release();
			radiusEnd=null;
		}
	}

	@Override
	public void setAttribute(SvgAttribute aAttribute,SvgLength aW) throws SvgParseException
	{
		switch (aAttribute)
		{
			// cx fills radiusEnd, r fills radiusMid and cy fills radiusStart.
			case cx:
				radiusEnd=aW;
			break;
			
			case r:
				radiusMid=aW;
				// The length is stored before the check, so a rejected r such as -2 remains in
				// radiusMid. The test reads the raw number whatever the unit, and a null length
				// throws NullPointerException here.
				if (aW.getValue()<0)
				{
					throw new SvgParseException(MESSAGES[0]);
				}
			break;
			case cy:
				radiusStart=aW;
			break;
		default:
			DebugLog.fail(MESSAGES[1]+aAttribute.name());
		break;
		}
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
					key=87;
				break;
				case 1:
					key=21;
				break;
				case 2:
					key=66;
				break;
				case 3:
					key=65;
				break;
				default:
					key=59;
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
			chars[0]^=0x3b;
		}
		return chars;
	}

}
