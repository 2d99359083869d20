/*
 * Metrics for bold Courier. load sets the bounding box, the underline values and one 600-unit
 * width shared by every character. The name and encoding come from its PdfFontName entry.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierBoldFont extends Base14Font {

	CourierBoldFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.COURIER_BOLD;
	}

	@Override
	protected void load() {
		minX = -113F;
		minY = -250F;
		maxX = 749F;
		maxY = 801F;
		underlinePosition = -100F;
		underlineThickness = 50F;
		defaultWidth = 600;
	}

	@Override
	public FontEncoding getEncoding2() {
		return getFontType().getEncoding();
	}

	@Override
	public String getName2() {
		return getFontType().getName();
	}
}
