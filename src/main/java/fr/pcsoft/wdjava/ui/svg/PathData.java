/*
 * Holds the android Path built for an element's d attribute, plus the shared transform from
 * TransformBase. Each setAttribute overload accepts one attribute, d for a Path and pathLength for
 * a number, and reports any other attribute through DebugLog.assertTrue. A negative pathLength is
 * rejected with SvgParseException. getPath hands out the stored Path, and release drops it after
 * the inherited release.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PathData extends TransformBase
{
	/**
	 * SVG path-data command letters: upper case takes absolute coordinates, lower case relative
	 * ones, and both z and Z close the current subpath.
	 */
	public static final char ARC_ABSOLUTE='A';
	public static final char CLOSE_PATH='z';
	public static final char MOVE_RELATIVE='m';
	public static final char HORIZONTAL_ABSOLUTE='H';
	public static final char QUAD_RELATIVE='q';

	public static final char HORIZONTAL_RELATIVE='h';
	public static final char CLOSE_PATH_ALT='Z';
	public static final char LINE_ABSOLUTE='L';
	public static final char CUBIC_ABSOLUTE='C';
	public static final char MOVE_ABSOLUTE='M';

	public static final char SMOOTH_QUAD_ABSOLUTE='T';
	public static final char SMOOTH_QUAD_RELATIVE='t';
	public static final char LINE_RELATIVE='l';
	public static final char ARC_RELATIVE='a';
	public static final char VERTICAL_RELATIVE='v';

	public static final char QUAD_ABSOLUTE='Q';
	public static final char SMOOTH_CUBIC_RELATIVE='s';
	public static final char SMOOTH_CUBIC_ABSOLUTE='S';
	public static final char VERTICAL_ABSOLUTE='V';
	public static final char CUBIC_RELATIVE='c';
	private static final String[] MESSAGES=new String[]{decode(toKeyChars("")),decode(toKeyChars(""))};
	
	/**
	 * Null until a d attribute arrives and again after release.
	 */
	private Path _path=null;
	
	@Override
	public void setAttribute(SvgAttribute aAttribute,Path aPath) throws SvgParseException
	{
		DebugLog.assertTrue(aAttribute==SvgAttribute.d,MESSAGES[0]+aAttribute.name());
		// If the assertion does not stop execution, this check still turns any other attribute
		// into a no-op.
		if (aAttribute==SvgAttribute.d)
		{
			_path=aPath;
		}
	}

	@Override
	public void setAttribute(SvgAttribute aAttribute, float aW) throws SvgParseException
	{
		DebugLog.assertTrue(aAttribute==SvgAttribute.pathLength,MESSAGES[0]+aAttribute.name());
		// Zero is accepted; only a value below zero, such as -1, raises the exception.
		if (aAttribute==SvgAttribute.pathLength && aW<0)
		{
			throw new SvgParseException(MESSAGES[1]);
		}
	}

	@Override
	public void release()
	{
		super.release();
		_path=null;
	}

	/**
	 * Returns null when no d attribute was set or after release.
	 */
	public final Path getPath()
	{
		return _path;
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
					key=11;
				break;
				case 1:
					key=81;
				break;
				case 2:
					key=71;
				break;
				case 3:
					key=28;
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
