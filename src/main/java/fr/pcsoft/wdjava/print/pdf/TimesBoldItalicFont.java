/*
 * Supplies Base14Font with the metrics of the standard Times-BoldItalic font. load fills the
 * inherited bounding box, underline and width fields. The name "Times-BoldItalic" and
 * WinAnsiEncoding come from PdfFontName.TIMES_BOLD_ITALIC rather than being repeated here.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police standard Times-BoldItalic (largeurs en 1/1000 d'em, WinAnsiEncoding (codes 32 à 255)).
 */
class TimesBoldItalicFont extends Base14Font {

	/**
	 * Package-private: only this package creates it.
	 */
	TimesBoldItalicFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.TIMES_BOLD_ITALIC;
	}

	@Override
	protected void load() {
		// This bounding box reaches further left (minX -200) than any Helvetica table in this
		// package.
		minX = -200F;
		minY = -218F;
		maxX = 996F;
		maxY = 921F;
		underlinePosition = -100F;
		underlineThickness = 50F;
		// There are 224 entries for codes 32 to 255, one at index code - 32. The first, for code
		// 32, is 250, so at 10 pt it advances 10 × 250 / 1000 = 2.5 pt.
		charWidths = new int[] {
			250, 389, 555, 500, 500, 833, 778, 278, 333, 333, 500, 570, 250, 333, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 333, 333, 570, 570, 570, 500,
			832, 667, 667, 667, 722, 667, 667, 722, 778, 389, 500, 667, 611, 889, 722, 722,
			611, 722, 667, 556, 611, 722, 667, 889, 667, 611, 611, 333, 278, 333, 570, 500,
			333, 500, 500, 444, 500, 444, 333, 500, 556, 278, 278, 500, 278, 778, 556, 500,
			500, 500, 389, 389, 278, 556, 444, 667, 500, 444, 389, 348, 220, 348, 570, 0,
			500, 0, 333, 500, 500, 1000, 500, 500, 333, 1000, 556, 333, 944, 0, 611, 0,
			0, 333, 333, 500, 500, 350, 500, 1000, 333, 1000, 389, 333, 722, 0, 389, 611,
			250, 389, 500, 500, 500, 500, 220, 500, 333, 747, 266, 500, 606, 333, 747, 333,
			400, 570, 300, 300, 333, 576, 500, 250, 333, 300, 300, 500, 750, 750, 750, 500,
			667, 667, 667, 667, 667, 667, 944, 667, 667, 667, 667, 667, 389, 389, 389, 389,
			722, 722, 722, 722, 722, 722, 722, 570, 722, 722, 722, 722, 722, 611, 611, 500,
			500, 500, 500, 500, 500, 500, 722, 444, 444, 444, 444, 444, 278, 278, 278, 278,
			500, 556, 500, 500, 500, 500, 500, 570, 500, 556, 556, 556, 556, 444, 500, 444
		};
	}

	@Override
	public String getName2() {
		return getFontType().getName();
	}

	@Override
	public FontEncoding getEncoding2() {
		// Returns FontEncoding.WIN_ANSI ("WinAnsiEncoding").
		return getFontType().getEncoding();
	}
}
