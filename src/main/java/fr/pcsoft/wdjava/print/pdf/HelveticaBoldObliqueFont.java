/*
 * Supplies Base14Font with the metrics of the standard Helvetica-BoldOblique font. load sets the
 * inherited bounding box, underline and per-code width fields. The PDF name and encoding are taken
 * from PdfFontName.HELVETICA_BOLD_OBLIQUE, which gives "Helvetica-BoldOblique" with
 * WinAnsiEncoding.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police standard Helvetica-BoldOblique (largeurs en 1/1000 d'em, WinAnsiEncoding (codes 32 à 255)).
 */
class HelveticaBoldObliqueFont extends Base14Font {

	/**
	 * Package-private: instances can only be made inside this package.
	 */
	HelveticaBoldObliqueFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.HELVETICA_BOLD_OBLIQUE;
	}

	@Override
	protected void load() {
		// Only minX (-174) and maxX (1114) differ from HelveticaBoldFont, which has -170 and 1003.
		// minY, maxY and the underline values are the same.
		minX = -174F;
		minY = -228F;
		maxX = 1114F;
		maxY = 962F;
		underlinePosition = -100F;
		underlineThickness = 50F;
		// This table matches HelveticaBoldFont row for row: 224 entries for codes 32 to 255, at
		// index code - 32.
		charWidths = new int[] {
			278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584, 278, 333, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 333, 333, 584, 584, 584, 611,
			975, 722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778,
			667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 333, 278, 333, 584, 556,
			333, 556, 611, 556, 611, 556, 333, 611, 611, 278, 278, 556, 278, 889, 611, 611,
			611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500, 389, 280, 389, 584, 0,
			556, 0, 278, 556, 500, 1000, 556, 556, 333, 1000, 667, 333, 1000, 0, 611, 0,
			0, 278, 278, 500, 500, 350, 556, 1000, 333, 1000, 556, 333, 944, 0, 500, 667,
			278, 333, 556, 556, 556, 556, 280, 556, 333, 737, 370, 556, 584, 333, 737, 333,
			400, 584, 333, 333, 333, 611, 556, 278, 333, 333, 365, 556, 834, 834, 834, 611,
			722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
			722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
			556, 556, 556, 556, 556, 556, 889, 556, 556, 556, 556, 556, 278, 278, 278, 278,
			611, 611, 611, 611, 611, 611, 611, 584, 611, 611, 611, 611, 611, 556, 611, 556
		};
	}

	@Override
	public String getName2() {
		return getFontType().getName();
	}

	@Override
	public FontEncoding getEncoding2() {
		// Returns FontEncoding.WIN_ANSI, which has the PDF name "WinAnsiEncoding".
		return getFontType().getEncoding();
	}
}
