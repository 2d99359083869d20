/*
 * Holds a font's metrics in glyph units, which PrintFont scales by size/1000. These are the
 * bounding box, the underline position and thickness, and either one fixed width or a
 * per-character width table. Subclasses fill these fields in load. hasMetrics reports whether that
 * has happened, and reset returns the object to the unloaded state so the next Base14Font.getFont
 * call reloads it.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.utils.StringUtils;

public abstract class FontMetrics {
	protected float minX;
	protected float minY;
	protected float maxX;
	protected float maxY = 0.0F;
	protected float underlinePosition = 0.0F;
	protected float underlineThickness = 0.0F;
	protected int[] charWidths = null;
	/**
	 * A value of -1 (or any value not above 0) means widths come from charWidths; a positive value
	 * overrides the table for all characters.
	 */
	protected int defaultWidth = -1;
	
	/**
	 * A positive defaultWidth is returned for every character. Otherwise the code is offset by
	 * getFirstChar: code 65 with first char 32 reads charWidths[33]. Codes outside the first..last
	 * range give width 0.
	 */
	public final int getCharWidth(char cCode) {
		if (this.defaultWidth > 0) {
			return this.defaultWidth;
		} else {
			int nFirstChar = this.getFirstChar();
			int nLastChar = this.getLastChar();
			int i = StringUtils.charCode(cCode);
			return i >= nFirstChar && i <= nLastChar ? this.charWidths[i
					- nFirstChar] : 0;
		}
	}

	public void reset() {
		clearMetrics();
	}
	public abstract String getName2();
	public abstract int getLastChar();
	public abstract int getFirstChar();
	protected abstract void load();
	public abstract FontEncoding getEncoding2();

	public final double getMaxX() {
		return (double) maxX;
	}
	public final double getMinX() {
		return (double) minX;
	}
	/**
	 * The bounding box doubles as the "loaded" flag; a font whose box were truly all zero would be
	 * reloaded on every getFont call.
	 */
	public final boolean hasMetrics() {
		return minX != 0.0F || minY != 0.0F || maxX != 0.0F || maxY != 0.0F;
	}
	/**
	 * Resets every field to its declared initial value, so hasMetrics becomes false and
	 * getCharWidth falls back to the table path until load runs again.
	 */
	protected final void clearMetrics() {
		maxY = (float) (maxX = (float) (minY = (float) (minX = 0.0F)));
		underlinePosition = underlineThickness = 0.0F;
		charWidths = null;
		defaultWidth = -1;
	}
	
	public final double getMinY() {
		return (double) minY;
	}

	public final double getMaxY() {
		return (double) maxY;
	}
}
