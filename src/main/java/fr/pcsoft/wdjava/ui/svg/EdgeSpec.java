/*
 * Holds four lengths taken from the x1, y1, x2 and y2 attributes of a transformable element.
 * setAttribute fills one field per attribute and passes any other attribute name to DebugLog.fail
 * instead of storing it. release runs the inherited release first, then releases and nulls each
 * length that is set, so a second call finds nothing left to release.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class EdgeSpec extends TransformBase
{
	/**
	 * Each field stays null until setAttribute stores its attribute; the switch below decides
	 * which field gets which attribute, for example y1 fills bottomEdge and x2 fills topEdge.
	 */
	SvgLength leftEdge;
	SvgLength rightEdge;
	SvgLength topEdge;
	SvgLength bottomEdge;

	private static final String UNSUPPORTED_ATTRIBUTE_PREFIX=decode(toKeyChars(""));
	@Override
	public void release()
	{
		super.release();
		if (topEdge!=null)
		{
			topEdge.release();
			topEdge=null;
		}
		if (rightEdge!=null)
		{
			rightEdge.release();
			rightEdge=null;
		}
		if (leftEdge!=null)
		{
			leftEdge.release();
			leftEdge=null;
		}
		if (bottomEdge!=null)
		{
			bottomEdge.release();
			bottomEdge=null;
		}
	}

	@Override
	public void setAttribute(SvgAttribute aAttribute,SvgLength aW) throws SvgParseException
	{
		// The length is stored by reference, so release later calls release on the same object the
		// caller passed in.
		switch (aAttribute)
		{
			case y1:
				bottomEdge=aW;
			break;
			case x1:
				leftEdge=aW;
			break;
			case y2:
				rightEdge=aW;
			break;
			case x2:
				topEdge=aW;
			break;
		default:
			// Unknown attributes are reported with their name appended to the prefix and leave
			// every field unchanged.
			DebugLog.fail(UNSUPPORTED_ATTRIBUTE_PREFIX+aAttribute.name());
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
					key=37;
				break;
				case 1:
					key=63;
				break;
				case 2:
					key=70;
				break;
				case 3:
					key=48;
				break;
				default:
					key=16;
				break;
			}
			// XOR undoes itself, so the same position-based key restores each character in place,
			// overwriting the array passed in.
			aChars[i]=(char)(aChars[i]^key);
		}
		return new String(aChars).intern();
	}

	private static char[] toKeyChars(String aString)
	{
		char[] chars=aString.toCharArray();
		if (chars.length<2)
		{
			chars[0]^=0x10;
		}
		return chars;
	}

}
