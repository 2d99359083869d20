/*
 * Builds three tables that turn the ordinal of a LineJoin, LineCap or SvgUnit constant into a
 * small case number starting at 1. Each table has one slot per constant of its enum, so a constant
 * that is not listed keeps the value 0. Each entry is set inside its own NoSuchFieldError handler,
 * so a constant that is absent at run time leaves its slot at 0 without stopping class
 * initialisation.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin;

class EnumMappings
{
	/**
	 * MITER gives 1, ROUND 2 and BEVEL 3.
	 */
	static final int[] joinMap;
	/**
	 * BUTT gives 1, ROUNDED 2 and SQUARE 3.
	 */
	static final int[] capMap;
	/**
	 * px gives 1 through percent at 9, in declaration order px, em, ex, in, cm, mm, pt, pc,
	 * percent.
	 */
	static final int[] unitMap;

	static
	{
		joinMap=new int[LineJoin.values().length];
		try
		{
			joinMap[LineJoin.MITER.ordinal()]=1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			joinMap[LineJoin.ROUND.ordinal()]=2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			joinMap[LineJoin.BEVEL.ordinal()]=3;
		}
		catch (NoSuchFieldError e)
		{
		}

		capMap=new int[LineCap.values().length];
		try
		{
			capMap[LineCap.BUTT.ordinal()]=1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			capMap[LineCap.ROUNDED.ordinal()]=2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			capMap[LineCap.SQUARE.ordinal()]=3;
		}
		catch (NoSuchFieldError e)
		{
		}
		
		unitMap=new int[SvgUnit.values().length];
		try
		{
			unitMap[SvgUnit.px.ordinal()]=1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			unitMap[SvgUnit.em.ordinal()]=2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			unitMap[SvgUnit.ex.ordinal()]=3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			unitMap[SvgUnit.in.ordinal()]=4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			unitMap[SvgUnit.cm.ordinal()]=5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			unitMap[SvgUnit.mm.ordinal()]=6;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			unitMap[SvgUnit.pt.ordinal()]=7;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			unitMap[SvgUnit.pc.ordinal()]=8;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			unitMap[SvgUnit.percent.ordinal()]=9;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
