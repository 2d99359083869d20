/*
 * Holds the lengths taken from the cx, cy, rx and ry attributes of a transformable element.
 * setAttribute stores each one in a fixed field and rejects a negative rx or ry with
 * SvgParseException. Other attributes are only reported through DebugLog.fail. release runs the
 * inherited release and then releases and nulls each length that is set.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class SidesSpec extends TransformBase
{
	SvgLength leftWidth;
	SvgLength rightWidth;
	SvgLength topWidth;
	SvgLength bottomWidth;

	private static final String[] MESSAGES=new String[]{decode(toKeyChars("")),decode(toKeyChars(""))};
	
	@Override
	public void setAttribute(SvgAttribute aAttribute,SvgLength aW) throws SvgParseException
	{
		switch (aAttribute)
		{
			// cx fills bottomWidth, ry leftWidth, rx rightWidth and cy topWidth.
			case cx:
				bottomWidth=aW;
			break;
			case ry:
				leftWidth=aW;
				// The value is kept before the check, so a rejected ry of -1 stays in leftWidth;
				// only the raw number is tested, not the unit.
				if (aW.getValue()<0)
				{
					throw new SvgParseException(MESSAGES[0]);
				}
			break;
			case rx:
				rightWidth=aW;
				if (aW.getValue()<0)
				{
					throw new SvgParseException(MESSAGES[0]);
				}
			break;
			case cy:
				topWidth=aW;
			break;
		default:
			DebugLog.fail(MESSAGES[1]+aAttribute.name());
		break;
		}
	}

	@Override
	public void release()
	{
		super.release();
		if (leftWidth!=null)
		{
			leftWidth.release();
			leftWidth=null;
		}
		if (bottomWidth!=null)
		{
			bottomWidth.release();
			bottomWidth=null;
		}
		if (rightWidth!=null)
		{
			rightWidth.release();
			rightWidth=null;
		}
		if (topWidth!=null)
		{
			topWidth.release();
			topWidth=null;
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
					key=45;
				break;
				case 1:
					key=76;
				break;
				case 2:
					key=4;
				break;
				case 3:
					key=84;
				break;
				default:
					key=3;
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
			chars[0]^=3;
		}
		return chars;
	}

}
