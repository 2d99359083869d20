/*
 * Supplies Base14Font with the metrics of the standard Symbol font. load sets the inherited
 * bounding box, underline and width fields. The name "Symbol" comes from PdfFontName.SYMBOL, as
 * does the encoding BUILT_IN rather than WinAnsiEncoding.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police standard Symbol (largeurs en 1/1000 d'em, encodage propre de la police (codes 32 à 255)).
 */
class SymbolFont extends Base14Font {

	/**
	 * Package-private, so creation stays within this package.
	 */
	SymbolFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.SYMBOL;
	}

	@Override
	protected void load() {
		minX = -180F;
		minY = -293F;
		maxX = 1090F;
		maxY = 1010F;
		underlinePosition = -100F;
		underlineThickness = 50F;
		// Indices 96 to 127 (codes 128 to 159) are all 0, as are index 208 (code 240) and index
		// 223 (code 255). Any width these codes contribute is therefore zero.
		charWidths = new int[] {
			250, 333, 713, 500, 549, 833, 778, 439, 333, 333, 500, 549, 250, 549, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 278, 278, 549, 549, 549, 444,
			549, 722, 667, 722, 612, 611, 763, 603, 722, 333, 631, 722, 686, 889, 722, 722,
			768, 741, 556, 592, 611, 690, 439, 768, 645, 795, 611, 333, 863, 333, 658, 500,
			500, 631, 549, 549, 494, 439, 521, 411, 603, 329, 603, 549, 549, 576, 521, 549,
			549, 521, 549, 603, 439, 576, 713, 686, 493, 686, 494, 480, 200, 480, 549, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			750, 620, 247, 549, 167, 713, 500, 753, 753, 753, 753, 1042, 987, 603, 987, 603,
			400, 549, 411, 549, 549, 713, 494, 460, 549, 549, 549, 549, 1000, 603, 1000, 658,
			823, 686, 795, 987, 768, 768, 823, 768, 768, 713, 713, 713, 713, 713, 713, 713,
			768, 713, 790, 790, 890, 823, 549, 250, 713, 603, 603, 1042, 987, 603, 987, 603,
			494, 329, 790, 790, 786, 713, 384, 384, 384, 384, 384, 384, 494, 494, 494, 494,
			0, 329, 274, 686, 686, 686, 384, 384, 384, 384, 384, 384, 494, 494, 494, 0
		};
	}

	@Override
	public String getName2() {
		return getFontType().getName();
	}

	@Override
	public FontEncoding getEncoding2() {
		// Returns FontEncoding.BUILT_IN; per FontEncoding, no /Encoding entry should be written
		// for it.
		return getFontType().getEncoding();
	}
}
