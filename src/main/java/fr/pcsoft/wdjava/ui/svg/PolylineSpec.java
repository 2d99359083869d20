/*
 * Collects the numbers of a points attribute, one float per setAttribute call, appended in arrival
 * order. Any attribute other than points is reported through DebugLog.assertTrue and not stored.
 * release runs the inherited release and then drops the list.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

class PolylineSpec extends TransformBase
{
	/**
	 * Created in the constructor and set to null by release.
	 */
	fr.pcsoft.wdjava.core.utils.FloatList points;

	private static final String UNSUPPORTED_ATTRIBUTE_PREFIX=decode(toKeyChars(""));
	@Override
	public void setAttribute(SvgAttribute aAttribute, float aW) throws SvgParseException
	{
		DebugLog.assertTrue(aAttribute==SvgAttribute.points,UNSUPPORTED_ATTRIBUTE_PREFIX+aAttribute.name());
		if (aAttribute==SvgAttribute.points)
		{
			// After release the list is null, so a later points value throws NullPointerException.
			points.add(aW);
		}
	}

	@Override
	public void release()
	{
		super.release();
		points=null;
	}

	PolylineSpec()
	{
		points=new fr.pcsoft.wdjava.core.utils.FloatList(8);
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
				case 1:
					key=52;
				break;
				case 2:
					key=81;
				break;
				case 3:
					key=94;
				break;
				default:
					key=70;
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
			chars[0]^=0x46;
		}
		return chars;
	}

}
