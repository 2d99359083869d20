/*
 * Metrics for regular Courier. load sets the bounding box, the underline values and one fixed
 * 600-unit width per character. The name and encoding are taken from PdfFontName.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierFont extends Base14Font {

	CourierFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.COURIER;
	}

	@Override
	protected void load() {
		minX = -23F;
		minY = -250F;
		maxX = 715F;
		maxY = 805F;
		underlinePosition = -100F;
		underlineThickness = 50F;
		defaultWidth = 600;
	}

	@Override
	public String getName2() {
		return getFontType().getName();
	}

	@Override
	public FontEncoding getEncoding2() {
		return getFontType().getEncoding();
	}
}
