/*
 * Metrics for bold oblique Courier. load sets a slanted, wider bounding box, the underline values
 * and the fixed 600-unit width. The name and encoding come from the PdfFontName entry.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierBoldObliqueFont extends Base14Font {

	CourierBoldObliqueFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.COURIER_BOLD_OBLIQUE;
	}

	@Override
	protected void load() {
		minX = -57F;
		minY = -250F;
		maxX = 869F;
		maxY = 801F;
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
