/*
 * Metrics for oblique Courier. load sets the bounding box, the underline values and the fixed
 * 600-unit character width. The name and encoding are taken from its PdfFontName entry.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierObliqueFont extends Base14Font {

	CourierObliqueFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.COURIER_OBLIQUE;
	}

	@Override
	protected void load() {
		minX = -27F;
		minY = -250F;
		maxX = 849F;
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
