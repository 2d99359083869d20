/*
 * Builds two lookup tables when the class loads. Each table turns an enum constant's ordinal into
 * a fixed 1-based case number: one table covers SvgElementType and the other SvgAttribute. A
 * caller indexes a table with constant.ordinal() and switches on the number, so the case labels
 * stay stable even if the enum constants are reordered. Each assignment sits in its own try, so a
 * constant that no longer exists at run time raises NoSuchFieldError. That error is swallowed and
 * the slot stays at 0. Slots never assigned also keep the array default 0, which no case number
 * uses.
 */
package fr.pcsoft.wdjava.ui.svg;

class SvgEnumMap
{
	/**
	 * Sized to the number of SvgElementType constants, so every ordinal is a valid index; it is
	 * created at declaration, before the static block below fills it.
	 */
	static final int[] elementIndexMap = new int[SvgElementType.values().length];
	/**
	 * Left without an initializer so the static block can assign it exactly once, as the language
	 * requires for a blank static final field.
	 */
	static final int[] attributeIndexMap;
	/**
	 * Runs once, when the class is initialized; element numbers 1 to 18 are handed out first, then
	 * the attribute table is created and filled with 1 to 54.
	 */
	static
	{
		try
		{
			// If svg had ordinal 0, this stores 1 at index 0, so a switch on
			// elementIndexMap[type.ordinal()] reaches case 1 for svg; every other constant follows
			// the same pattern with the next number.
			elementIndexMap[SvgElementType.svg.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored)
		{}
		// A catch per assignment keeps one missing constant from skipping the rest: if g were
		// gone, svg would still get 1 and a would still get 3, and the number 2 would simply never
		// appear in the table.
		try
		{
			elementIndexMap[SvgElementType.g.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.a.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.defs.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.path.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.rect.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.circle.ordinal()] = 7;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.ellipse.ordinal()] = 8;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.line.ordinal()] = 9;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.polyline.ordinal()] = 10;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.polygon.ordinal()] = 11;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.text.ordinal()] = 12;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.tspan.ordinal()] = 13;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.linearGradient.ordinal()] = 14;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.radialGradient.ordinal()] = 15;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.stop.ordinal()] = 16;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			elementIndexMap[SvgElementType.image.ordinal()] = 17;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			// UNSUPPORTED gets its own number, 18, so its slot holds a real case number rather
			// than the unassigned 0.
			elementIndexMap[SvgElementType.UNSUPPORTED.ordinal()] = 18;
		}
		catch (NoSuchFieldError ignored)
		{}

		// Created here, after the element table is filled, and sized to the SvgAttribute constant
		// count; every slot starts at 0 until assigned below.
		attributeIndexMap = new int[SvgAttribute.values().length];
		try
		{
			// Attribute numbers run from 1 to 54 with no gaps or repeats, in the order of these
			// blocks. A new attribute therefore needs an unused number here and a matching case in
			// any switch that reads this table.
			attributeIndexMap[SvgAttribute.id.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.fill.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.fill_opacity.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stroke.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stroke_opacity.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stroke_width.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stroke_linecap.ordinal()] = 7;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stroke_linejoin.ordinal()] = 8;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stroke_miterlimit.ordinal()] = 9;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stroke_dasharray.ordinal()] = 10;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stroke_dashoffset.ordinal()] = 11;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.opacity.ordinal()] = 12;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.color.ordinal()] = 13;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.font.ordinal()] = 14;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.font_family.ordinal()] = 15;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.font_size.ordinal()] = 16;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.font_style.ordinal()] = 17;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.font_weight.ordinal()] = 18;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.text_anchor.ordinal()] = 19;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.display.ordinal()] = 20;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.visibility.ordinal()] = 21;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stop_color.ordinal()] = 22;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.stop_opacity.ordinal()] = 23;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.style.ordinal()] = 24;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.transform.ordinal()] = 25;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.gradientTransform.ordinal()] = 26;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.points.ordinal()] = 27;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.href.ordinal()] = 28;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.offset.ordinal()] = 29;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.pathLength.ordinal()] = 30;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.gradientUnits.ordinal()] = 31;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.spreadMethod.ordinal()] = 32;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			// The coordinate and size attributes from x through height take the consecutive
			// numbers 33 to 49.
			attributeIndexMap[SvgAttribute.x.ordinal()] = 33;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.y.ordinal()] = 34;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.dx.ordinal()] = 35;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.dy.ordinal()] = 36;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.x1.ordinal()] = 37;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.y1.ordinal()] = 38;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.x2.ordinal()] = 39;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.y2.ordinal()] = 40;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.fx.ordinal()] = 41;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.fy.ordinal()] = 42;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.rx.ordinal()] = 43;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.ry.ordinal()] = 44;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.cx.ordinal()] = 45;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.cy.ordinal()] = 46;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.r.ordinal()] = 47;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.width.ordinal()] = 48;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.height.ordinal()] = 49;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.viewBox.ordinal()] = 50;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.d.ordinal()] = 51;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.version.ordinal()] = 52;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			attributeIndexMap[SvgAttribute.claxx.ordinal()] = 53;
		}
		catch (NoSuchFieldError ignored)
		{}
		try
		{
			// UNSUPPORTED takes the last number, 54; any attribute constant not listed in these
			// blocks still reads 0 from the table.
			attributeIndexMap[SvgAttribute.UNSUPPORTED.ordinal()] = 54;
		}
		catch (NoSuchFieldError ignored)
		{}
	}
}
