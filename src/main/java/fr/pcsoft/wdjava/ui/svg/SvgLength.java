/*
 * A number with an SVG unit, px unless one is given. toPixels treats its argument as pixels per
 * inch, so 2.54 cm at 96 gives 96 and 72 pt at 96 gives 96. px, em, ex and percent return the raw
 * number.
 */
package fr.pcsoft.wdjava.ui.svg;

public final class SvgLength
{
	private float _value=0;
	private SvgUnit _unit=SvgUnit.px;

	public SvgLength(float aW)
	{
		_value=aW;
	}

	public final float toPixels(float aX)
	{
		float result;
		switch (_unit)
		{
			case cm:
				result=_value*aX/(float)2.54;
			break;
			case mm:
				result=_value*aX/(float)25.4;
			break;
			case pc:
				result=_value*aX/(float)6;
			break;
			case in:
				result=_value*aX;
			break;
			case pt:
				result=_value*aX/(float)72;
			break;
			case px:
			default:
				result=_value;
			break;
		}
		return result;
	}

	public final float getValue()
	{
		return _value;
	}

	public void release()
	{
		// After this the unit is null, so a later toPixels call throws NullPointerException in its
		// switch.
		_unit=null;
	}

	public final SvgUnit getUnit()
	{
		return _unit;
	}
	public SvgLength(float aValue,SvgUnit aUnit)
	{
		_value=aValue;
		_unit=aUnit;
	}

}
