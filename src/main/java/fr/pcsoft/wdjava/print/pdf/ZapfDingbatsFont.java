/*
 * Supplies Base14Font with the metrics of the standard ZapfDingbats font. load sets the inherited
 * bounding box, underline and width fields. The name "ZapfDingbats" comes from
 * PdfFontName.ZAPFDINGBATS, as does the encoding BUILT_IN instead of WinAnsiEncoding.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police standard ZapfDingbats (largeurs en 1/1000 d'em, encodage propre de la police (codes 32 à 255)).
 */
class ZapfDingbatsFont extends Base14Font {

	/**
	 * Package-private constructor: only this package makes instances.
	 */
	ZapfDingbatsFont(){}

	@Override
	public PdfFontName getFontType() {
		return PdfFontName.ZAPFDINGBATS;
	}

	@Override
	protected void load() {
		minX = -1F;
		minY = -143F;
		maxX = 981F;
		maxY = 820F;
		underlinePosition = -100F;
		underlineThickness = 50F;
		// The following codes have a width of 0: code 127 (index 95), codes 142 to 159 (indices
		// 110 to 127), code 160 (index 128), code 240 (index 208) and code 255 (index 223). The
		// first entry, code 32, is 278.
		charWidths = new int[] {
			278, 974, 961, 974, 980, 719, 789, 790, 791, 690, 960, 939, 549, 855, 911, 933,
			911, 945, 974, 755, 846, 762, 761, 571, 677, 763, 760, 759, 754, 494, 552, 537,
			577, 692, 786, 788, 788, 790, 793, 794, 816, 823, 789, 841, 823, 833, 816, 831,
			923, 744, 723, 749, 790, 792, 695, 776, 768, 792, 759, 707, 708, 682, 701, 826,
			815, 789, 789, 707, 687, 696, 689, 786, 787, 713, 791, 785, 791, 873, 761, 762,
			762, 759, 759, 892, 892, 788, 784, 438, 138, 277, 415, 392, 392, 668, 668, 0,
			390, 390, 317, 317, 276, 276, 509, 509, 410, 410, 234, 234, 334, 334, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 732, 544, 544, 910, 667, 760, 760, 776, 595, 694, 626, 788, 788, 788, 788,
			788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788,
			788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788,
			788, 788, 788, 788, 894, 838, 1016, 458, 748, 924, 748, 918, 927, 928, 928, 834,
			873, 828, 924, 924, 917, 930, 931, 463, 883, 836, 836, 867, 867, 696, 696, 874,
			0, 874, 760, 946, 771, 865, 771, 888, 967, 888, 831, 873, 927, 970, 918, 0
		};
	}

	@Override
	public String getName2() {
		return getFontType().getName();
	}

	@Override
	public FontEncoding getEncoding2() {
		// Returns FontEncoding.BUILT_IN, for which FontEncoding says no /Encoding entry should be
		// written.
		return getFontType().getEncoding();
	}
}
