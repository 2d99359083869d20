/*
 * Supplies Base14Font with the metrics of the standard Helvetica-Oblique font. load fills the
 * inherited bounding box, underline and width fields. The name "Helvetica-Oblique" and
 * WinAnsiEncoding are both read from PdfFontName.HELVETICA_OBLIQUE, so the enum stays the single
 * place they are defined.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police standard Helvetica-Oblique (largeurs en 1/1000 d'em, WinAnsiEncoding (codes 32 à 255)).
 */
class HelveticaObliqueFont extends Base14Font {

	/**
	 * Package-private: only this package can instantiate it.
	 */
	HelveticaObliqueFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.HELVETICA_OBLIQUE;
	}

	@Override
	protected void load() {
		// This box is wider to the right (maxX 1116) but lower (maxY 931) than HelveticaBoldFont's
		// (1003 and 962).
		minX = -170F;
		minY = -225F;
		maxX = 1116F;
		maxY = 931F;
		underlinePosition = -100F;
		underlineThickness = 50F;
		// Many entries are narrower than in the bold tables. For example, index 1 (code 33) is 278
		// here against 333 in HelveticaBoldFont, so at 10 pt it advances 2.78 pt instead of 3.33
		// pt.
		charWidths = new int[] {
			278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
			1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
			667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556,
			333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556,
			556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584, 0,
			556, 0, 222, 556, 333, 1000, 556, 556, 333, 1000, 667, 333, 1000, 0, 611, 0,
			0, 222, 222, 333, 333, 350, 556, 1000, 333, 1000, 500, 333, 944, 0, 500, 667,
			278, 333, 556, 556, 556, 556, 260, 556, 333, 737, 370, 556, 584, 333, 737, 333,
			400, 584, 333, 333, 333, 556, 537, 278, 333, 333, 365, 556, 834, 834, 834, 611,
			667, 667, 667, 667, 667, 667, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
			722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
			556, 556, 556, 556, 556, 556, 889, 500, 556, 556, 556, 556, 278, 278, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 584, 611, 556, 556, 556, 556, 500, 556, 500
		};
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
