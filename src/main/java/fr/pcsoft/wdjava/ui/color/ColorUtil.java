/*
 * Converts, adjusts, formats and parses colours held as 32-bit ARGB ints (alpha in the top byte,
 * then red, green, blue), including RGB↔HSL conversion, blending, brightness and HSL shifts,
 * inversion and palette-based colour generation. The static initializer fills the STRINGS table
 * first, and parseColor and toColorString rely on it for prefixes, named colours and messages.
 * resolveColor and toColorObject ask WDColor.fromArgb first and otherwise swap the red and blue
 * bytes. WDColor instances are shared through COLOR_CACHE, which maps each int to a WeakReference.
 * paletteColor chooses a palette from its flags and an index (drawn from the shared rotationIndex
 * when none is given), then pickPaletteColor derives lighter or darker variants through rgbToHsl
 * and hslToRgb.
 */
package fr.pcsoft.wdjava.ui.color;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.IntValue;
import fr.pcsoft.wdjava.core.utils.HexUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class ColorUtil
{
	/**
	 * Number of lightness variants pickPaletteColor cycles through for each full pass over a
	 * palette; its tonality index is taken modulo this value.
	 */
	private static final int TONALITY_COUNT = 11;
	/**
	 * Flag values for paletteColor's switch; PALETTE_NONE and any unlisted value fall to its
	 * default branch, which selects PALETTE_EMPTY.
	 */
	public static final int PALETTE_STANDARD = 1;
	public static final int PALETTE_NONE = 0;
	public static final int PALETTE_DARKER = 2;
	public static final int PALETTE_TEMPLATE = 3; // Mode gabarit

	private static final int PALETTE_FLAG_DEFAULT = PALETTE_DARKER;
	/**
	 * pickPaletteColor writes these lightness limits and the 4.5 step as literals, so changing a
	 * constant here alone does not change palette output.
	 */
	private static final double LIGHTNESS_CAP = 92D;
	private static final double LIGHTNESS_CAP_ALT = 80D;

	private final static double HUE_STEP = 4.5D;

	private static final double LIGHTNESS_CAP_HIGH = 99D;

	private static final double LIGHTNESS_FLOOR = 10D;
	/**
	 * Holds 288 entries, filled once by the static block; index 287 is the text toColorString
	 * returns for transparent colours, 229 is the prefix of the functional syntax in parseColor,
	 * 182 its error message, and most others are name/value pairs of parseColor's colour table.
	 */
	private static final String[] STRINGS = new String[288];
	/**
	 * Palette chosen by paletteColor for PALETTE_NONE and unrecognised flags.
	 */
	private static final int[] PALETTE_EMPTY;

	/**
	 * Palette shared by PALETTE_STANDARD and PALETTE_DARKER; only the dark flag passed to
	 * pickPaletteColor separates them.
	 */
	private static final int[] PALETTE_BASE;

	/**
	 * Index de rotation utilisé lorsqu'aucun index de couleur n'est fourni.<br>
	 */
	private static int rotationIndex;

	/**
	 * La liste des couleurs en stock.<br>
	 */
	public final static HashMap COLOR_CACHE;

	/**
	 * STRINGS is filled before any method can run, because parseColor and toColorString index it
	 * directly; the palettes, rotation counter and cache follow.
	 */
	static
	{
		// Each entry goes through toCharArrayKey and then decodeString, which rewrites the
		// characters in place and interns the result.
		STRINGS[0] = decodeString(toCharArrayKey(""));
		STRINGS[1] = decodeString(toCharArrayKey(""));
		STRINGS[2] = decodeString(toCharArrayKey(""));
		STRINGS[3] = decodeString(toCharArrayKey(""));
		STRINGS[4] = decodeString(toCharArrayKey(""));
		STRINGS[5] = decodeString(toCharArrayKey(""));
		STRINGS[6] = decodeString(toCharArrayKey(""));
		STRINGS[7] = decodeString(toCharArrayKey(""));
		STRINGS[8] = decodeString(toCharArrayKey(""));
		STRINGS[9] = decodeString(toCharArrayKey(""));
		STRINGS[10] = decodeString(toCharArrayKey(""));
		STRINGS[11] = decodeString(toCharArrayKey(""));
		STRINGS[12] = decodeString(toCharArrayKey(""));
		STRINGS[13] = decodeString(toCharArrayKey(""));
		STRINGS[14] = decodeString(toCharArrayKey(""));
		STRINGS[15] = decodeString(toCharArrayKey(""));
		STRINGS[16] = decodeString(toCharArrayKey(""));
		STRINGS[17] = decodeString(toCharArrayKey(""));
		STRINGS[18] = decodeString(toCharArrayKey(""));
		STRINGS[19] = decodeString(toCharArrayKey(""));
		STRINGS[20] = decodeString(toCharArrayKey(""));
		STRINGS[21] = decodeString(toCharArrayKey(""));
		STRINGS[22] = decodeString(toCharArrayKey(""));
		STRINGS[23] = decodeString(toCharArrayKey(""));
		STRINGS[24] = decodeString(toCharArrayKey(""));
		STRINGS[25] = decodeString(toCharArrayKey(""));
		STRINGS[26] = decodeString(toCharArrayKey(""));
		STRINGS[27] = decodeString(toCharArrayKey(""));
		STRINGS[28] = decodeString(toCharArrayKey(""));
		STRINGS[29] = decodeString(toCharArrayKey(""));
		STRINGS[30] = decodeString(toCharArrayKey(""));
		STRINGS[31] = decodeString(toCharArrayKey(""));
		STRINGS[32] = decodeString(toCharArrayKey(""));
		STRINGS[33] = decodeString(toCharArrayKey(""));
		STRINGS[34] = decodeString(toCharArrayKey(""));
		STRINGS[35] = decodeString(toCharArrayKey(""));
		STRINGS[36] = decodeString(toCharArrayKey(""));
		STRINGS[37] = decodeString(toCharArrayKey(""));
		STRINGS[38] = decodeString(toCharArrayKey(""));
		STRINGS[39] = decodeString(toCharArrayKey(""));
		STRINGS[40] = decodeString(toCharArrayKey(""));
		STRINGS[41] = decodeString(toCharArrayKey(""));
		STRINGS[42] = decodeString(toCharArrayKey(""));
		STRINGS[43] = decodeString(toCharArrayKey(""));
		STRINGS[44] = decodeString(toCharArrayKey(""));
		STRINGS[45] = decodeString(toCharArrayKey(""));
		STRINGS[46] = decodeString(toCharArrayKey(""));
		STRINGS[47] = decodeString(toCharArrayKey(""));
		STRINGS[48] = decodeString(toCharArrayKey(""));
		STRINGS[49] = decodeString(toCharArrayKey(""));
		STRINGS[50] = decodeString(toCharArrayKey(""));
		STRINGS[51] = decodeString(toCharArrayKey(""));
		STRINGS[52] = decodeString(toCharArrayKey(""));
		STRINGS[53] = decodeString(toCharArrayKey(""));
		STRINGS[54] = decodeString(toCharArrayKey(""));
		STRINGS[55] = decodeString(toCharArrayKey(""));
		STRINGS[56] = decodeString(toCharArrayKey(""));
		STRINGS[57] = decodeString(toCharArrayKey(""));
		STRINGS[58] = decodeString(toCharArrayKey(""));
		STRINGS[59] = decodeString(toCharArrayKey(""));
		STRINGS[60] = decodeString(toCharArrayKey(""));
		STRINGS[61] = decodeString(toCharArrayKey(""));
		STRINGS[62] = decodeString(toCharArrayKey(""));
		STRINGS[63] = decodeString(toCharArrayKey(""));
		STRINGS[64] = decodeString(toCharArrayKey(""));
		STRINGS[65] = decodeString(toCharArrayKey(""));
		STRINGS[66] = decodeString(toCharArrayKey(""));
		STRINGS[67] = decodeString(toCharArrayKey(""));
		STRINGS[68] = decodeString(toCharArrayKey(""));
		STRINGS[69] = decodeString(toCharArrayKey(""));
		STRINGS[70] = decodeString(toCharArrayKey(""));
		STRINGS[71] = decodeString(toCharArrayKey(""));
		STRINGS[72] = decodeString(toCharArrayKey(""));
		STRINGS[73] = decodeString(toCharArrayKey(""));
		STRINGS[74] = decodeString(toCharArrayKey(""));
		STRINGS[75] = decodeString(toCharArrayKey(""));
		STRINGS[76] = decodeString(toCharArrayKey(""));
		STRINGS[77] = decodeString(toCharArrayKey(""));
		STRINGS[78] = decodeString(toCharArrayKey(""));
		STRINGS[79] = decodeString(toCharArrayKey(""));
		STRINGS[80] = decodeString(toCharArrayKey(""));
		STRINGS[81] = decodeString(toCharArrayKey(""));
		STRINGS[82] = decodeString(toCharArrayKey(""));
		STRINGS[83] = decodeString(toCharArrayKey(""));
		STRINGS[84] = decodeString(toCharArrayKey(""));
		STRINGS[85] = decodeString(toCharArrayKey(""));
		STRINGS[86] = decodeString(toCharArrayKey(""));
		STRINGS[87] = decodeString(toCharArrayKey(""));
		STRINGS[88] = decodeString(toCharArrayKey(""));
		STRINGS[89] = decodeString(toCharArrayKey(""));
		STRINGS[90] = decodeString(toCharArrayKey(""));
		STRINGS[91] = decodeString(toCharArrayKey(""));
		STRINGS[92] = decodeString(toCharArrayKey(""));
		STRINGS[93] = decodeString(toCharArrayKey(""));
		STRINGS[94] = decodeString(toCharArrayKey(""));
		STRINGS[95] = decodeString(toCharArrayKey(""));
		STRINGS[96] = decodeString(toCharArrayKey(""));
		STRINGS[97] = decodeString(toCharArrayKey(""));
		STRINGS[98] = decodeString(toCharArrayKey(""));
		STRINGS[99] = decodeString(toCharArrayKey(""));
		STRINGS[100] = decodeString(toCharArrayKey(""));
		STRINGS[101] = decodeString(toCharArrayKey(""));
		STRINGS[102] = decodeString(toCharArrayKey(""));
		STRINGS[103] = decodeString(toCharArrayKey(""));
		STRINGS[104] = decodeString(toCharArrayKey(""));
		STRINGS[105] = decodeString(toCharArrayKey(""));
		STRINGS[106] = decodeString(toCharArrayKey(""));
		STRINGS[107] = decodeString(toCharArrayKey(""));
		STRINGS[108] = decodeString(toCharArrayKey(""));
		STRINGS[109] = decodeString(toCharArrayKey(""));
		STRINGS[110] = decodeString(toCharArrayKey(""));
		STRINGS[111] = decodeString(toCharArrayKey(""));
		STRINGS[112] = decodeString(toCharArrayKey(""));
		STRINGS[113] = decodeString(toCharArrayKey(""));
		STRINGS[114] = decodeString(toCharArrayKey(""));
		STRINGS[115] = decodeString(toCharArrayKey(""));
		STRINGS[116] = decodeString(toCharArrayKey(""));
		STRINGS[117] = decodeString(toCharArrayKey(""));
		STRINGS[118] = decodeString(toCharArrayKey(""));
		STRINGS[119] = decodeString(toCharArrayKey(""));
		STRINGS[120] = decodeString(toCharArrayKey(""));
		STRINGS[121] = decodeString(toCharArrayKey(""));
		STRINGS[122] = decodeString(toCharArrayKey(""));
		STRINGS[123] = decodeString(toCharArrayKey(""));
		STRINGS[124] = decodeString(toCharArrayKey(""));
		STRINGS[125] = decodeString(toCharArrayKey(""));
		STRINGS[126] = decodeString(toCharArrayKey(""));
		STRINGS[127] = decodeString(toCharArrayKey(""));
		STRINGS[128] = decodeString(toCharArrayKey(""));
		STRINGS[129] = decodeString(toCharArrayKey(""));
		STRINGS[130] = decodeString(toCharArrayKey(""));
		STRINGS[131] = decodeString(toCharArrayKey(""));
		STRINGS[132] = decodeString(toCharArrayKey(""));
		STRINGS[133] = decodeString(toCharArrayKey(""));
		STRINGS[134] = decodeString(toCharArrayKey(""));
		STRINGS[135] = decodeString(toCharArrayKey(""));
		STRINGS[136] = decodeString(toCharArrayKey(""));
		STRINGS[137] = decodeString(toCharArrayKey(""));
		STRINGS[138] = decodeString(toCharArrayKey(""));
		STRINGS[139] = decodeString(toCharArrayKey(""));
		STRINGS[140] = decodeString(toCharArrayKey(""));
		STRINGS[141] = decodeString(toCharArrayKey(""));
		STRINGS[142] = decodeString(toCharArrayKey(""));
		STRINGS[143] = decodeString(toCharArrayKey(""));
		STRINGS[144] = decodeString(toCharArrayKey(""));
		STRINGS[145] = decodeString(toCharArrayKey(""));
		STRINGS[146] = decodeString(toCharArrayKey(""));
		STRINGS[147] = decodeString(toCharArrayKey(""));
		STRINGS[148] = decodeString(toCharArrayKey(""));
		STRINGS[149] = decodeString(toCharArrayKey(""));
		STRINGS[150] = decodeString(toCharArrayKey(""));
		STRINGS[151] = decodeString(toCharArrayKey(""));
		STRINGS[152] = decodeString(toCharArrayKey(""));
		STRINGS[153] = decodeString(toCharArrayKey(""));
		STRINGS[154] = decodeString(toCharArrayKey(""));
		STRINGS[155] = decodeString(toCharArrayKey(""));
		STRINGS[156] = decodeString(toCharArrayKey(""));
		STRINGS[157] = decodeString(toCharArrayKey(""));
		STRINGS[158] = decodeString(toCharArrayKey(""));
		STRINGS[159] = decodeString(toCharArrayKey(""));
		STRINGS[160] = decodeString(toCharArrayKey(""));
		STRINGS[161] = decodeString(toCharArrayKey(""));
		STRINGS[162] = decodeString(toCharArrayKey(""));
		STRINGS[163] = decodeString(toCharArrayKey(""));
		STRINGS[164] = decodeString(toCharArrayKey(""));
		STRINGS[165] = decodeString(toCharArrayKey(""));
		STRINGS[166] = decodeString(toCharArrayKey(""));
		STRINGS[167] = decodeString(toCharArrayKey(""));
		STRINGS[168] = decodeString(toCharArrayKey(""));
		STRINGS[169] = decodeString(toCharArrayKey(""));
		STRINGS[170] = decodeString(toCharArrayKey(""));
		STRINGS[171] = decodeString(toCharArrayKey(""));
		STRINGS[172] = decodeString(toCharArrayKey(""));
		STRINGS[173] = decodeString(toCharArrayKey(""));
		STRINGS[174] = decodeString(toCharArrayKey(""));
		STRINGS[175] = decodeString(toCharArrayKey(""));
		STRINGS[176] = decodeString(toCharArrayKey(""));
		STRINGS[177] = decodeString(toCharArrayKey(""));
		STRINGS[178] = decodeString(toCharArrayKey(""));
		STRINGS[179] = decodeString(toCharArrayKey(""));
		STRINGS[180] = decodeString(toCharArrayKey(""));
		STRINGS[181] = decodeString(toCharArrayKey(""));
		STRINGS[182] = decodeString(toCharArrayKey(""));
		STRINGS[183] = decodeString(toCharArrayKey(""));
		STRINGS[184] = decodeString(toCharArrayKey(""));
		STRINGS[185] = decodeString(toCharArrayKey(""));
		STRINGS[186] = decodeString(toCharArrayKey(""));
		STRINGS[187] = decodeString(toCharArrayKey(""));
		STRINGS[188] = decodeString(toCharArrayKey(""));
		STRINGS[189] = decodeString(toCharArrayKey(""));
		STRINGS[190] = decodeString(toCharArrayKey(""));
		STRINGS[191] = decodeString(toCharArrayKey(""));
		STRINGS[192] = decodeString(toCharArrayKey(""));
		STRINGS[193] = decodeString(toCharArrayKey(""));
		STRINGS[194] = decodeString(toCharArrayKey(""));
		STRINGS[195] = decodeString(toCharArrayKey(""));
		STRINGS[196] = decodeString(toCharArrayKey(""));
		STRINGS[197] = decodeString(toCharArrayKey(""));
		STRINGS[198] = decodeString(toCharArrayKey(""));
		STRINGS[199] = decodeString(toCharArrayKey(""));
		STRINGS[200] = decodeString(toCharArrayKey(""));
		STRINGS[201] = decodeString(toCharArrayKey(""));
		STRINGS[202] = decodeString(toCharArrayKey(""));
		STRINGS[203] = decodeString(toCharArrayKey(""));
		STRINGS[204] = decodeString(toCharArrayKey(""));
		STRINGS[205] = decodeString(toCharArrayKey(""));
		STRINGS[206] = decodeString(toCharArrayKey(""));
		STRINGS[207] = decodeString(toCharArrayKey(""));
		STRINGS[208] = decodeString(toCharArrayKey(""));
		STRINGS[209] = decodeString(toCharArrayKey(""));
		STRINGS[210] = decodeString(toCharArrayKey(""));
		STRINGS[211] = decodeString(toCharArrayKey(""));
		STRINGS[212] = decodeString(toCharArrayKey(""));
		STRINGS[213] = decodeString(toCharArrayKey(""));
		STRINGS[214] = decodeString(toCharArrayKey(""));
		STRINGS[215] = decodeString(toCharArrayKey(""));
		STRINGS[216] = decodeString(toCharArrayKey(""));
		STRINGS[217] = decodeString(toCharArrayKey(""));
		STRINGS[218] = decodeString(toCharArrayKey(""));
		STRINGS[219] = decodeString(toCharArrayKey(""));
		STRINGS[220] = decodeString(toCharArrayKey(""));
		STRINGS[221] = decodeString(toCharArrayKey(""));
		STRINGS[222] = decodeString(toCharArrayKey(""));
		STRINGS[223] = decodeString(toCharArrayKey(""));
		STRINGS[224] = decodeString(toCharArrayKey(""));
		STRINGS[225] = decodeString(toCharArrayKey(""));
		STRINGS[226] = decodeString(toCharArrayKey(""));
		STRINGS[227] = decodeString(toCharArrayKey(""));
		STRINGS[228] = decodeString(toCharArrayKey(""));
		STRINGS[229] = decodeString(toCharArrayKey(""));
		STRINGS[230] = decodeString(toCharArrayKey(""));
		STRINGS[231] = decodeString(toCharArrayKey(""));
		STRINGS[232] = decodeString(toCharArrayKey(""));
		STRINGS[233] = decodeString(toCharArrayKey(""));
		STRINGS[234] = decodeString(toCharArrayKey(""));
		STRINGS[235] = decodeString(toCharArrayKey(""));
		STRINGS[236] = decodeString(toCharArrayKey(""));
		STRINGS[237] = decodeString(toCharArrayKey(""));
		STRINGS[238] = decodeString(toCharArrayKey(""));
		STRINGS[239] = decodeString(toCharArrayKey(""));
		STRINGS[240] = decodeString(toCharArrayKey(""));
		STRINGS[241] = decodeString(toCharArrayKey(""));
		STRINGS[242] = decodeString(toCharArrayKey(""));
		STRINGS[243] = decodeString(toCharArrayKey(""));
		STRINGS[244] = decodeString(toCharArrayKey(""));
		STRINGS[245] = decodeString(toCharArrayKey(""));
		STRINGS[246] = decodeString(toCharArrayKey(""));
		STRINGS[247] = decodeString(toCharArrayKey(""));
		STRINGS[248] = decodeString(toCharArrayKey(""));
		STRINGS[249] = decodeString(toCharArrayKey(""));
		STRINGS[250] = decodeString(toCharArrayKey(""));
		STRINGS[251] = decodeString(toCharArrayKey(""));
		STRINGS[252] = decodeString(toCharArrayKey(""));
		STRINGS[253] = decodeString(toCharArrayKey(""));
		STRINGS[254] = decodeString(toCharArrayKey(""));
		STRINGS[255] = decodeString(toCharArrayKey(""));
		STRINGS[256] = decodeString(toCharArrayKey(""));
		STRINGS[257] = decodeString(toCharArrayKey(""));
		STRINGS[258] = decodeString(toCharArrayKey(""));
		STRINGS[259] = decodeString(toCharArrayKey(""));
		STRINGS[260] = decodeString(toCharArrayKey(""));
		STRINGS[261] = decodeString(toCharArrayKey(""));
		STRINGS[262] = decodeString(toCharArrayKey(""));
		STRINGS[263] = decodeString(toCharArrayKey(""));
		STRINGS[264] = decodeString(toCharArrayKey(""));
		STRINGS[265] = decodeString(toCharArrayKey(""));
		STRINGS[266] = decodeString(toCharArrayKey(""));
		STRINGS[267] = decodeString(toCharArrayKey(""));
		STRINGS[268] = decodeString(toCharArrayKey(""));
		STRINGS[269] = decodeString(toCharArrayKey(""));
		STRINGS[270] = decodeString(toCharArrayKey(""));
		STRINGS[271] = decodeString(toCharArrayKey(""));
		STRINGS[272] = decodeString(toCharArrayKey(""));
		STRINGS[273] = decodeString(toCharArrayKey(""));
		STRINGS[274] = decodeString(toCharArrayKey(""));
		STRINGS[275] = decodeString(toCharArrayKey(""));
		STRINGS[276] = decodeString(toCharArrayKey(""));
		STRINGS[277] = decodeString(toCharArrayKey(""));
		STRINGS[278] = decodeString(toCharArrayKey(""));
		STRINGS[279] = decodeString(toCharArrayKey(""));
		STRINGS[280] = decodeString(toCharArrayKey(""));
		STRINGS[281] = decodeString(toCharArrayKey(""));
		STRINGS[282] = decodeString(toCharArrayKey(""));
		STRINGS[283] = decodeString(toCharArrayKey(""));
		STRINGS[284] = decodeString(toCharArrayKey(""));
		STRINGS[285] = decodeString(toCharArrayKey(""));
		STRINGS[286] = decodeString(toCharArrayKey(""));
		STRINGS[287] = decodeString(toCharArrayKey(""));
		PALETTE_EMPTY = new int[] {
		};
		PALETTE_BASE = new int[] {
		};
		// Rotation starts at 0, so the first call to paletteColor without an index gets resolved
		// index 0.
		rotationIndex = 0;
		// Raw map from Integer colour values to WeakReference<WDColor>, read and pruned only by
		// getCachedColor.
		COLOR_CACHE = new HashMap(16);
	}

	/**
	 * Convertit une couleur RVB en TSL.<br>
	 * @return Un tableau {teinte, saturation, luminosité}.
	 */
	public static int[] rgbToHsl(final int rgb)
	{
	    // Each channel is scaled to 0..1 so the HSL formulas can work on fractions.
	    final double r = ((rgb >> 16) & 0xFF) / 255d;
	    final double g = ((rgb >> 8) & 0xFF) / 255d;
	    final double b = ((rgb >> 0) & 0xFF) / 255d;
	    final double min = Math.min(r, Math.min(g, b));
	    final double max = Math.max(r, Math.max(g, b));
	    // diff is the chroma and sum is twice the lightness; both feed the saturation branch
	    // below.
	    final double diff = max - min;
	    final double sum = min + max;
	    double hue;
	    double saturation;
	    // Lightness is the mean of the brightest and darkest channel; for example 0xFF0000 gives
	    // (1 + 0) / 2 = 0.5.
	    final double luminosity = sum / 2;
	    // Equal channels mean a grey, so hue and saturation are both 0 and the divisions by diff
	    // below are never reached.
	    if (max == min)
	    {
	    	hue = saturation = 0;
	    }
	    else
	    {
	    	// Saturation scales chroma by the distance from the nearer end of the lightness range;
	    	// for pure red, L = 0.5 takes this branch and gives 1 / 1 = 1.
	    	if (luminosity <= .5)
	    	{
	    		saturation = diff / sum;
	    	}
	    	else
	    	{
	    		saturation = diff / (2 - sum);
	    	}
	    	// Each value measures how far a channel falls below the maximum, as a fraction of
	    	// chroma; the channel that is the maximum gets 0.
	    	final double hr = (max - r) / diff;
	    	final double hg = (max - g) / diff;
	    	final double hb = (max - b) / diff;
	    	// The hue sector depends on which channel is largest. For 0xFF0000, hr = 0, hg = 1 and
	    	// hb = 1, so hue = (1 + 6 - 1) * 60 = 360, which the modulo below folds to 0, giving
	    	// {0, 100, 50}.
	    	if (r == max)
	    	{
	    		hue = (hb + 6.0D - hg) * 60D;
	    	}
	    	else if (g == max)
	    	{
	    		hue = (hr + 2.0D - hb) * 60D;
	    	}
	    	else
	    	{
	    		hue = (hg + 4.0D - hr) * 60D;
	    	}
	    }
		if (hue < 0)
	    {
			hue += 360D;
	    }
		// Rounding can yield 360, so the modulo keeps hue in 0..359.
		final int h = ((int) Math.round(hue)) % 360;
		final int l = Math.min((int) Math.round(luminosity * 100D), 100);
		// The result is ordered {hue, saturation, lightness}, while hslToRgb takes (h, l, s);
		// callers must swap the last two, as shiftHsl and pickPaletteColor do.
		return new int[] {
			h,
			Math.max(0, Math.min((int) Math.round(saturation * 100D), 100)),
			Math.max(0, l)
	    };
	}

	/**
	 * Convertit une couleur TSL en RVB opaque.<br>
	 * @param h La teinte en degrés.
	 * @param l La luminosité en pourcentage.
	 * @param s La saturation en pourcentage.
	 */
	public static int hslToRgb(final int h, final int l, final int s)
	{
		int r;
		int g;
		int b;
		// A zero saturation is a grey; integer division truncates, so l = 50 gives 12750 / 100 =
		// 127 for every channel.
		if (s == 0)
		{
			r = Math.max(0, Math.min(255, l * 255 / 100));
			b = r;
			g = b;
		}
		else
		{
			final double hue = h;
			final double lightness = l / 100d;
			final double saturation = s / 100d;
			// q is the upper bound of the channel range and p = 2L - q the lower; for h = 0, l =
			// 50, s = 100, q = 1 and p = 0.
			final double q = lightness <= .5D ? saturation * lightness + lightness : lightness + saturation - saturation * lightness;
			final double p = lightness * 2.0D - q;
			// The three channels sample the same curve 120 degrees apart; with p = 0 and q = 1,
			// red is read at 120 (255), green at 0 (0) and blue at -120, wrapped to 240 (0),
			// giving 0xFFFF0000.
			r = hueToChannel(p, q, hue + 120.0D);
			g = hueToChannel(p, q, hue);
			b = hueToChannel(p, q, hue - 120D);
		}
		// Alpha is always forced to 0xFF, so callers that need to keep alpha must restore it
		// themselves, as shiftHsl does.
		return 0xff << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
	}

	/**
	 * Maps one hue angle to a 0..255 channel value between value1 (p) and value2 (q) along a
	 * piecewise-linear curve.
	 */
	private static int hueToChannel(final double value1, final double value2, double hue)
	{
		// Only one wrap is applied, so the hue must lie between -360 and 720 to land in range;
		// hslToRgb's offsets of plus or minus 120 stay inside that for hues of 0..360.
		if (hue > 360.0D)
		{
			hue -= 360.0D;
		}
		else if (hue < 0.0D)
		{
			hue += 360.0D;
		}
		double result;
		// These factors produce the breakpoints 60, 180 and 240 degrees used by the comparisons
		// below.
		final double hue1 = 1;
		final double hue2 = 6;
		final double hue3 = 2;
		final double hue4 = 3;
		final double hue5 = 2;
		// Below 60 degrees the value ramps linearly from p to q; at hue 30 with p = 0 and q = 1 it
		// gives 0.5, which becomes 128.
		if (hue < hue1 * 360.0 / hue2)
		{
			result = value1 + (value2 - value1) * hue / (hue1 * 360.0 / hue2);
		}
		else if (hue < hue1 * 360.0 / hue3)
		{
			result = value2;
		}
		else if (hue < hue1 * 360.0 * hue5 / hue4)
		{
			result = value1 + (value2 - value1) * (hue1 * 360.0 * hue5 / hue4 - hue) / (hue1 * 360.0 / hue2);
		}
		else
		{
			result = value1;
		}
		// The fraction is rounded to 0..255 and clamped in case p or q stray outside 0..1.
		int color = (int) Math.round(result * 255.0D);
		if (color < 0)
		{
			color = 0;
		}
		else if (color > 255)
		{
			color = 255;
		}
		return color;
	}

	/**
	 * Inverse les composantes rouge et bleue et force l'opacité.<br>
	 * @param color La couleur d'origine.
	 * @return La couleur avec rouge et bleu permutés.
	 */
	public static int swapRedBlue(final int color)
	{
		// Moves the low byte to bits 16..23 and back, keeps green and sets alpha to 0xFF;
		// 0x00112233 becomes 0xFF332211. Masking before the right shift avoids sign-extension
		// problems.
		return 0xFF000000 | ((color & 0xFF) << 16) | (color & 0x0000FF00) | ((color & 0x00FF0000) >> 16);
	}

	public static final int alpha(final int color)
	{
		// The mask after the shift discards sign extension, so opaque colours (negative ints)
		// still give 255.
		return color >> 24 & 0xFF;
	}

	/**
	 * Returns the colour in blue-green-red byte order without alpha, or -1 when alpha is 0; for
	 * example 0xFF112233 gives 0x332211.
	 */
	public static int toNativeRgb(final int color)
	{
		int r = 0xFF;
		int g = 0xFF;
		int b = 0xFF;
		if (alpha(color) != 0)
		{
			r = 0xFF & color >> 16;
			g = 0xFF & color >> 8;
			b = 0xFF & color >> 0;
			return b << 16 | g << 8 | r << 0;
		}
		return -1;
	}

	public static int toNativeColor(final WDColor color)
	{
		// Same conversion, applied to the ARGB value of a WDColor.
		return toNativeRgb(color.getArgb());
	}

	public static int blendColors(
		final int from,
		final int to,
		final float ratio)
	{
		// A ratio of exactly 0 or 1 returns the matching input unchanged, alpha included, and
		// skips the rounding below.
		if (ratio == 0.0F)
		{
			return from;
		}
		if (ratio == 1.0F)
		{
			return to;
		}
		// Each channel and the alpha are interpolated linearly and truncated; blending 0xFF000000
		// with 0xFFFFFFFF at 0.5 gives 127.5, so the result is 0xFF7F7F7F.
		final float inverse_ratio = 1f - ratio;
		int renordered_blue = (int) (blue(from) * inverse_ratio + blue(to) * ratio);
		int renordered_green = (int) (green(from) * inverse_ratio + green(to) * ratio);
		int renordered_red = (int) (red(from) * inverse_ratio + red(to) * ratio);
		int alpha = (int) (alpha(from) * inverse_ratio + alpha(to) * ratio);
		// Only the upper bound is clamped; for ratios in 0..1 the weighted sums cannot go below 0.
		if (alpha > 255)
		{
			alpha = 255;
		}
		if (renordered_red > 255)
		{
			renordered_red = 255;
		}
		if (renordered_green > 255)
		{
			renordered_green = 255;
		}
		if (renordered_blue > 255)
		{
			renordered_blue = 255;
		}
		return (0xFF & alpha) << 24 | (0xFF & renordered_red) << 16 | (0xFF & renordered_green) << 8 | 0xFF & renordered_blue;
	}

	/**
	 * Prefers the WDColor that fromArgb returns for this value; when it returns null, the value is
	 * red/blue swapped and taken from the shared cache.
	 */
	public static WDColor toColorObject(final int color)
	{
		final WDColor resultat;
		final WDColor couleurNulle = WDColor.fromArgb(color);
		if (couleurNulle != null)
		{
			resultat = couleurNulle;
		}
		else
		{
			resultat = ColorUtil.getCachedColor(swapRedBlue(color));
		}
		return resultat;
	}

	public static final String formatColorHex(final int color)
	{
		// Resolves the value the same way resolveColor does and formats the result as #rrggbb,
		// dropping alpha.
		return formatHex(resolveColor(color));
	}

	/**
	 * Convertie un objet en couleur.<br>
	 * @param objet L'objet à transformer en couleur.
	 * @param permetValeurPasEssai <code>true</code> si une couleur transparente
	 * doit être retournée sous sa forme dédiée.
	 * @return La couleur au format #RRGGBB, la chaîne dédiée aux couleurs transparentes
	 * si permetValeurPasEssai est à <code>true</code>, ou la chaîne de l'objet s'il
	 * n'est pas une couleur.
	 */
	public static String toColorString(final WDObjet objet, final boolean permetValeurPasEssai)
	{
		final String string;
		// A non-null result means the object holds an int value that can be read as a colour;
		// anything else is turned into text as it stands.
		final IntValue couleur = objet.checkType(IntValue.class);
		if (couleur != null)
		{
			final int resolved = resolveColor(couleur.getInt());
			// The transparency test runs on the resolved colour, so a value only counts as
			// transparent once resolveColor has mapped it to alpha 0.
			if (permetValeurPasEssai && ColorUtil.alpha(resolved) == 0)
			{
				string = ColorUtil.STRINGS[287];
			}
			else
			{
				string = formatHex(resolved);
			}
		}
		else
		{
			string = objet.getString();
		}
		return string;
	}

	public static final int adjustBrightness(final int color, final int increment)
	{
		// Alpha is kept as it is; only the colour channels are shifted.
		final int alpha = color >> 24 & 0xFF;
		// The increment is a percentage of the full 0..255 range; 10 adds 25.5, so 0xFF808080
		// becomes 128 + 25.5 = 153 per channel, or 0xFF999999, and a negative increment darkens.
		final double base = increment * 2.55D;
		int r = (int) ((color >> 16 & 0xFF) + base);
		int g = (int) ((color >> 8 & 0xFF) + base);
		int b = (int) ((color >> 0 & 0xFF) + base);
		// Each channel is clamped to 0..255 separately, so large increments saturate to white or
		// black instead of wrapping into the next byte.
		if (r < 0)
		{
			r = 0;
		}
		else if (r > 255)
		{
			r = 255;
		}
		if (g < 0)
		{
			g = 0;
		}
		else if (g > 255)
		{
			g = 255;
		}
		if (b < 0)
		{
			b = 0;
		}
		else if (b > 255)
		{
			b = 255;
		}
		return alpha << 24 | r << 16 | g << 8 | b;
	}

	/**
	 * Crée une couleur à partir d'une composition de couleur et d'un pourcentage d'opacité.<br>
	 * @param colorCible La couleur cible.
	 * @param colorFondDecor Le couleur du fond
	 * @param pourcentageOpacite Le pourcentage d'opacité
	 * @return La couleur composée entre les deux.
	 */
	public static WDColor blendWithOpacity(final int colorCible, final int colorFondDecor, final int pourcentageOpacite)
	{
		// The background is the blend start and the target its end, so 0 % opacity returns the
		// background and 100 % returns the target exactly.
		return new WDColor(blendColors(colorFondDecor, colorCible, pourcentageOpacite / 100.0F));
	}

	/**
	 * Retourne une couleur à partir de son code RVB.<br>
	 * @return La couleur correspondante.
	 */
	private static final int packArgb(int r, int g, int b, int a)
	{
		// Each argument is masked to 8 bits, so an out-of-range value wraps rather than clamps;
		// for example 300 becomes 300 & 0xFF = 44.
		return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF) << 0;
	}

	/**
	 * Détermine si une couleur est noir ou blanc (totalement).<br>
	 */
	public static final boolean isExtremeColor(final int color)
	{
		// -1 is 0xFFFFFFFF, opaque white, and -16777216 is 0xFF000000, opaque black; the same
		// colours with any other alpha do not match.
		return color == -1 || color == -16777216;
	}

	/**
	 * Récupère la composante rouge.<br>
	 * @param rgb La couleur.
	 * @return Sa composante rouge.
	 */
	public static final int red(final int rgb)
	{
		// The shift binds tighter than the mask, so this reads bits 16..23 whatever the sign of
		// the int.
		return 0xFF & rgb >> 16;
	}

	/**
	 * retourne la composance verte d'une couleur.<br>
	 * @param rgb La couleur.
	 * @return Sa composance verte.
	 */
	public static final int green(final int rgb)
	{
		return 0xFF & rgb >> 8;
	}

	/**
	 * Récupère la composance bleue d'une couleur.<br>
	 * @param rgb La couleur.
	 * @return Sa composance bleu.
	 */
	public static final int blue(final int rgb)
	{
		return 0xFF & rgb >> 0;
	}

	/**
	 * Formate une couleur au format #RRGGBB.<br>
	 * @param color La couleur.
	 * @return La chaîne hexadécimale correspondante.
	 */
	public static final String formatHex(int color)
	{
		// Each channel is padded to two hex digits, so 0xFF0A0B0C gives "#0a0b0c";
		// Integer.toHexString yields lower-case letters and alpha is never written.
		StringBuilder string_buffer = new StringBuilder(7);
		string_buffer.append('#');
		String aValue = Integer.toHexString(red(color));
		if (aValue.length() == 1)
		{
			string_buffer.append('0');
		}
		string_buffer.append(aValue);
		aValue = Integer.toHexString(green(color));
		if (aValue.length() == 1)
		{
			string_buffer.append('0');
		}
		string_buffer.append(aValue);
		aValue = Integer.toHexString(blue(color));
		if (aValue.length() == 1)
		{
			string_buffer.append('0');
		}
		return string_buffer.append(aValue).toString();
	}

	public static final boolean isBlack(final int color)
	{
		// Alpha is ignored, so a fully transparent black still counts as black; isWhite follows
		// the same rule.
		return red(color) == 0 && green(color) == 0 && blue(color) == 0;
	}

	public static final boolean isWhite(final int color)
	{
		return red(color) == 255 && green(color) == 255 && blue(color) == 255;
	}

	/**
	 * Indique si une couleur est perçue comme sombre (luminance pondérée inférieure ou égale à 50 %).<br>
	 */
	public static final boolean isDark(final int color)
	{
		// Uses luma weights 0.299/0.587/0.114; grey 0x808080 gives 1 - 128/255 ≈ 0.498, not dark,
		// while 0x7F7F7F gives ≈ 0.502, dark.
		return 1.0 - (red(color) * 0.299 + green(color) * 0.587 + blue(color) * 0.114) / 255.0 >= 0.5;
	}

	/**
	 * Inverse les composantes rouge, verte et bleue en conservant l'alpha.<br>
	 */
	public static int invertColor(final int color)
	{
		// Each channel becomes 255 minus itself and alpha is copied; 0xFF102030 becomes
		// 0xFFEFDFCF.
		final int argb = (alpha(color) & 0xFF) << 24 | (255 - red(color) & 0xFF) << 16 | (255 - green(color) & 0xFF) << 8;
		return (255 - blue(color) & 0xFF) << 0 | argb;
	}

	/**
	 * Décale la teinte, la saturation et la luminosité d'une couleur en conservant son alpha.<br>
	 */
	public static final int shiftHsl(final int color, final int hueDelta, final int saturationDelta, final int lightnessDelta)
	{
		final int[] hsl = rgbToHsl(color);
		// Java's % keeps the sign of its left operand, so a negative sum is clamped to 0 instead
		// of wrapping; a hue of 10 shifted by -30 gives -20 and then 0.
		hsl[0] = Math.max(0, Math.min(360, (hsl[0] + hueDelta) % 360));
		// Saturation and lightness are clamped to 0..100 after the delta is applied.
		hsl[1] = Math.max(0, Math.min(100, hsl[1] + saturationDelta));
		hsl[2] = Math.max(0, Math.min(100, hsl[2] + lightnessDelta));
		// hslToRgb takes lightness before saturation, hence the swapped indices; its forced 0xFF
		// alpha is masked off and the caller's original alpha is put back.
		return hslToRgb(hsl[0], hsl[2], hsl[1]) & 0xFFFFFF | (color >> 24 & 0xFF) << 24;
	}

	public static int resolveColor(final int color)
	{
		int fixed_color = color;
		switch (fixed_color)
		{
		// These two values are returned exactly as given, with no lookup and no red/blue swap.
		case -16777215:
		case -2:
			break;
		default:
			{
				// Any other value uses the ARGB of the WDColor that fromArgb returns, or otherwise
				// has its red and blue bytes exchanged.
				final WDColor nulle = WDColor.fromArgb(fixed_color);
				if (nulle != null)
				{
					fixed_color = nulle.getArgb();
				}
				else
				{
					fixed_color = swapRedBlue(fixed_color);
				}
				break;
			}
		}
		return fixed_color;
	}

	public static final WDColor getColor(final int aRgbColor)
	{
		int color = aRgbColor;
		// A colour that NamedColor recognises is returned as is; only other colours are darkened
		// here.
		final WDColor atomicColor = NamedColor.lookupNamed(color);
		final WDColor actual_color;
		if (atomicColor == null)
		{
			// Each channel drops by 64 and is floored at 0, with alpha kept; 0xFF804020 becomes
			// 0xFF400000.
			int r = red(color) - 64;
			int g = green(color) - 64;
			int b = blue(color) - 64;
			if (r < 0)
			{
				r = 0;
			}
			if (g < 0)
			{
				g = 0;
			}
			if (b < 0)
			{
				b = 0;
			}
			color = packArgb(r, g, b, alpha(color));
			// The darker value is shared through the weak cache, so repeated calls return the same
			// WDColor while it is still referenced.
			actual_color = ColorUtil.getCachedColor(color);
		}
		else
		{
			actual_color = atomicColor;
		}
		return actual_color;
	}

	public static WDColor getLightColor(final int color)
	{
		final WDColor namedColor = NamedColor.lookupNamedLight(color);
		if (namedColor == null)
		{
			// Mirror of getColor: each channel rises by 64 and is capped at 255, so 0xFF804020
			// gives 0xFFC08060, and the result goes through the same cache.
			return getCachedColor(packArgb(Math.min(255, red(color) + 64), Math.min(255, green(color) + 64), Math.min(255, blue(color) + 64), alpha(color)));
		}
		return namedColor;
	}

	/**
	 * Returns the characters of input as a new array; for inputs shorter than two characters the
	 * first one is also XORed with a fixed mask before decodeString applies its own.
	 */
	private static char[] toCharArrayKey(final String input)
	{
	    final char[] charArray = input.toCharArray();
	    if (charArray.length < 2)
	    {
	        charArray[0] ^= 0xAC ^ 0xFD;
	    }
	    return charArray;
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5 (positions 0 to 3 have their
	 * own keys, position 4 uses 0x51), working in place on the buffer passed in.
	 */
	private static String decodeString(final char[] buffer)
	{
	    final int len = buffer.length;
	    for (int i = 0; len > i; i ++)
	    {
	        int cipher1 = 0x51;
	        switch (i % 5)
	        {
	            case 0:
	                cipher1 = 0x02;
	                break;
	            case 1:
	                cipher1 = 0x1E;
	                break;
	            case 2:
	                cipher1 = 0x1C;
	                break;
	            case 3:
	                cipher1 = 0x0E;
	                break;
	            default:
	                break;
	        }
	        buffer[i] ^= cipher1;
	    }
	    // Interning makes identical results share one String instance.
	    return new String(buffer).intern();
	}

	public static final int pickPaletteColor(final int[] palette, int index, final boolean dark)
	{
		// Negative indices are treated as 0.
		if (index < 0)
		{
			index = 0;
		}
		// The index wraps around the palette; a palette of 10 colours and index 23 reads entry 3.
		int rgb = palette[index % palette.length];
		// In normal mode the first pass over the palette returns the stored colours unchanged,
		// alpha included.
		if (index < palette.length && !dark)
		{
			return rgb;
		}
		final int[] hsl = rgbToHsl(rgb);
		// Each later pass selects the next of 11 lightness variants; with 10 colours, index 23
		// gives tonality 2 and index 45 gives tonality 4.
		final int tonalityIndex = index / palette.length % TONALITY_COUNT;
		if (tonalityIndex == 0 && !dark)
		{
			return rgb;
		}
		double adjustedLightness;
		// Tonalities 1 and 2 lighten by 4.5 points each, so 2 adds 9; tonalities 3 to 10 darken
		// from the base, so 4 subtracts 9.
		if (tonalityIndex <= 2)
		{
			adjustedLightness = hsl[2] + tonalityIndex * 4.5D;
		}
		else
		{
			adjustedLightness = hsl[2] - (tonalityIndex - 2) * 4.5D;
		}
		double minLightness;
		// Dark mode keeps lightness within 80..99 and normal mode within 10..92; dark mode also
		// alters the first pass, since tonality 0 no longer returns early.
		if (dark)
		{
			minLightness = 80D;
		}
		else
		{
			minLightness = 10D;
		}
		double maxLightness;
		if (dark)
		{
			maxLightness = 99D;
		}
		else
		{
			maxLightness = 92D;
		}
		double correctedLightness = adjustedLightness;
		if (correctedLightness >= maxLightness)
		{
			correctedLightness = maxLightness;
		}
		if (correctedLightness < minLightness)
		{
			correctedLightness = minLightness;
		}
		// Lightness is truncated to an int and passed before saturation, as hslToRgb expects; the
		// result is always opaque.
		rgb = hslToRgb(hsl[0], (int) correctedLightness, hsl[1]);
		return rgb;
	}

	public static final int paletteColor(final int index, final int flags)
	{
		// Indices passed in are 1-based; 0 means "next colour", taken from the shared rotation
		// counter, which advances on each such call, so two calls with index 0 give resolved
		// indices 0 and then 1.
		int resolvedIndex = index - 1;
		if (resolvedIndex == -1)
		{
			resolvedIndex = rotationIndex++;
		}
		final int[] palette;
		boolean dark = false;
		switch (flags)
		{
		case PALETTE_TEMPLATE:
			// The template palette comes from the application's current template at each call, so
			// it follows whatever template is active.
			palette = fr.pcsoft.wdjava.core.application.ApplicationManager.getInstance().getTemplate().getPaletteCouleurGabarit();
			break;
		case PALETTE_DARKER:
			palette = PALETTE_BASE;
			// The darker flag reuses the base palette with dark variants.
			dark = true;
			break;
		case PALETTE_STANDARD:
			palette = PALETTE_BASE;
			break;
		default:
			palette = PALETTE_EMPTY;
			break;
		}
		return pickPaletteColor(palette, resolvedIndex, dark);
	}

	/**
	 * Peut transformer une chaine représentant une couleur en valeur RGB.<br>
	 * @param color La chaine représentant une couleur.
	 * @return Sa correspondance en couleur ou 0 si la syntaxe du string n'a pas été reconnue.<br>
	 */
	public static final int parseColor(String color)
	{
		int result = 0;
		// Matching is case-insensitive because the input is upper-cased first and the prefix and
		// names are compared against that copy.
		String string = color.toUpperCase();
		boolean identificationOk = false;
		int x = string.length();
		if (!StringUtils.isEmpty(string))
		{
			char c = string.charAt(0);
			if (c == '#')
			{
				// Short hex form of four characters: the red digit is doubled before parsing, so
				// "A" gives "AA", which is 170.
				if (x == 4)
				{
					identificationOk = true;
					StringBuilder sb = new StringBuilder(2);
					sb.append(string.charAt(1));
					sb.append(string.charAt(1));
					int r = (int) HexUtils.parseHex(sb.toString());
					sb.setCharAt(0, string.charAt(2));
					sb.setCharAt(1, string.charAt(2));
					sb.append(string.charAt(2));
					sb.append(string.charAt(2));
					int g = (int) HexUtils.parseHex(sb.toString());
					sb.setCharAt(0, string.charAt(3));
					sb.setCharAt(1, string.charAt(3));
					sb.append(string.charAt(3));
					sb.append(string.charAt(3));
					int b = (int) HexUtils.parseHex(sb.toString());
					result = packArgb(r, g, b, 255);
				}
				else if (x == 7)
				{
					// Long hex form "#RRGGBB", with each pair parsed separately and alpha forced
					// to 255; "#1A2B3C" gives 0xFF1A2B3C.
					identificationOk = true;
					int r = (int) HexUtils.parseHex(string.substring(1, 3));
					int g = (int) HexUtils.parseHex(string.substring(3, 5));
					int b = (int) HexUtils.parseHex(string.substring(5, 7));
					result = packArgb(r, g, b, 255);
				}
			}
			else if (string.startsWith(STRINGS[229]))
			{
				// x now serves as a cursor and starts at index 4, just past the prefix; size keeps
				// the real length as the loop bound.
				int size = x;
				x = 4;
				int valueIndex = 0;
				int[] rgb = new int[3];
				StringBuilder sb = new StringBuilder(3);
				// Digits accumulate in sb until a non-digit ends the current component; the loop
				// exits on success, on a bad character or at the end of the string.
				while (!identificationOk && x < size)
				{
					c = string.charAt(x);
					if (Character.isDigit(c))
					{
						sb.append(c);
					}
					else
					{
						// The digits collected so far are converted when the separator is reached;
						// an empty buffer goes to ValueConverter.toInt as is.
						rgb[valueIndex] = ValueConverter.toInt(sb.toString());
						if (c == '%')
						{
							// A percentage is scaled to 0..255 and truncated, so 50% gives 127;
							// the cursor then steps past the sign to reach the separator.
							rgb[valueIndex] = (int) (rgb[valueIndex] / 100d * 255d);
							x++;
						}
						// A comma is accepted only after the first or second component, and clears
						// the buffer for the next one.
						if (string.charAt(x) == ',' && valueIndex < 2)
						{
							sb.setLength(0);
							valueIndex++;
						}
						else if (string.charAt(x) == ')' && valueIndex == 2 && x == size - 1)
						{
							identificationOk = true;
							result = packArgb(rgb[0], rgb[1], rgb[2], 255);
						}
						else
						{
							// Any other character ends parsing with identificationOk still false,
							// which leads to the error below.
							break;
						}
					}
					x++;
				}
			}
			else
			{
				// Pairs of {name, value} read from STRINGS; several names share the same value
				// entry, and the table is rebuilt on each call that reaches this branch.
				final String[][] colorMap = {
					{
						STRINGS[111],
						STRINGS[230]
					},
					{
						STRINGS[71],
						STRINGS[176]
					},
					{
						STRINGS[102],
						STRINGS[157]
					},
					{
						STRINGS[23],
						STRINGS[179]
					},
					{
						STRINGS[153],
						STRINGS[94]
					},
					{
						STRINGS[74],
						STRINGS[106]
					},
					{
						STRINGS[89],
						STRINGS[87]
					},
					{
						STRINGS[146],
						STRINGS[169]
					},
					{
						STRINGS[172],
						STRINGS[121]
					},
					{
						STRINGS[143],
						STRINGS[147]
					},
					{
						STRINGS[107],
						STRINGS[170]
					},
					{
						STRINGS[272],
						STRINGS[148]
					},
					{
						STRINGS[52],
						STRINGS[208]
					},
					{
						STRINGS[65],
						STRINGS[211]
					},
					{
						STRINGS[213],
						STRINGS[286]
					},
					{
						STRINGS[210],
						STRINGS[166]
					},
					{
						STRINGS[120],
						STRINGS[39]
					},
					{
						STRINGS[110],
						STRINGS[267]
					},
					{
						STRINGS[222],
						STRINGS[41]
					},
					{
						STRINGS[255],
						STRINGS[277]
					},
					{
						STRINGS[98],
						STRINGS[157]
					},
					{
						STRINGS[232],
						STRINGS[80]
					},
					{
						STRINGS[195],
						STRINGS[200]
					},
					{
						STRINGS[75],
						STRINGS[214]
					},
					{
						STRINGS[137],
						STRINGS[122]
					},
					{
						STRINGS[193],
						STRINGS[122]
					},
					{
						STRINGS[76],
						STRINGS[220]
					},
					{
						STRINGS[258],
						STRINGS[66]
					},
					{
						STRINGS[77],
						STRINGS[91]
					},
					{
						STRINGS[142],
						STRINGS[31]
					},
					{
						STRINGS[48],
						STRINGS[187]
					},
					{
						STRINGS[273],
						STRINGS[32]
					},
					{
						STRINGS[138],
						STRINGS[223]
					},
					{
						STRINGS[40],
						STRINGS[8]
					},
					{
						STRINGS[125],
						STRINGS[45]
					},
					{
						STRINGS[194],
						STRINGS[49]
					},
					{
						STRINGS[51],
						STRINGS[25]
					},
					{
						STRINGS[116],
						STRINGS[25]
					},
					{
						STRINGS[204],
						STRINGS[173]
					},
					{
						STRINGS[15],
						STRINGS[239]
					},
					{
						STRINGS[119],
						STRINGS[283]
					},
					{
						STRINGS[6],
						STRINGS[134]
					},
					{
						STRINGS[198],
						STRINGS[203]
					},
					{
						STRINGS[26],
						STRINGS[203]
					},
					{
						STRINGS[240],
						STRINGS[205]
					},
					{
						STRINGS[226],
						STRINGS[206]
					},
					{
						STRINGS[167],
						STRINGS[212]
					},
					{
						STRINGS[177],
						STRINGS[33]
					},
					{
						STRINGS[225],
						STRINGS[62]
					},
					{
						STRINGS[72],
						STRINGS[178]
					},
					{
						STRINGS[92],
						STRINGS[124]
					},
					{
						STRINGS[253],
						STRINGS[58]
					},
					{
						STRINGS[37],
						STRINGS[115]
					},
					{
						STRINGS[202],
						STRINGS[114]
					},
					{
						STRINGS[259],
						STRINGS[114]
					},
					{
						STRINGS[108],
						STRINGS[81]
					},
					{
						STRINGS[63],
						STRINGS[185]
					},
					{
						STRINGS[164],
						STRINGS[243]
					},
					{
						STRINGS[14],
						STRINGS[269]
					},
					{
						STRINGS[44],
						STRINGS[16]
					},
					{
						STRINGS[84],
						STRINGS[96]
					},
					{
						STRINGS[59],
						STRINGS[103]
					},
					{
						STRINGS[231],
						STRINGS[128]
					},
					{
						STRINGS[56],
						STRINGS[105]
					},
					{
						STRINGS[112],
						STRINGS[34]
					},
					{
						STRINGS[242],
						STRINGS[180]
					},
					{
						STRINGS[78],
						STRINGS[197]
					},
					{
						STRINGS[261],
						STRINGS[191]
					},
					{
						STRINGS[217],
						STRINGS[97]
					},
					{
						STRINGS[57],
						STRINGS[161]
					},
					{
						STRINGS[165],
						STRINGS[99]
					},
					{
						STRINGS[101],
						STRINGS[68]
					},
					{
						STRINGS[4],
						STRINGS[73]
					},
					{
						STRINGS[135],
						STRINGS[73]
					},
					{
						STRINGS[181],
						STRINGS[264]
					},
					{
						STRINGS[171],
						STRINGS[224]
					},
					{
						STRINGS[70],
						STRINGS[3]
					},
					{
						STRINGS[281],
						STRINGS[209]
					},
					{
						STRINGS[109],
						STRINGS[118]
					},
					{
						STRINGS[263],
						STRINGS[118]
					},
					{
						STRINGS[126],
						STRINGS[160]
					},
					{
						STRINGS[53],
						STRINGS[38]
					},
					{
						STRINGS[207],
						STRINGS[192]
					},
					{
						STRINGS[85],
						STRINGS[268]
					},
					{
						STRINGS[215],
						STRINGS[252]
					},
					{
						STRINGS[2],
						STRINGS[62]
					},
					{
						STRINGS[219],
						STRINGS[79]
					},
					{
						STRINGS[100],
						STRINGS[184]
					},
					{
						STRINGS[245],
						STRINGS[262]
					},
					{
						STRINGS[140],
						STRINGS[60]
					},
					{
						STRINGS[284],
						STRINGS[131]
					},
					{
						STRINGS[117],
						STRINGS[250]
					},
					{
						STRINGS[83],
						STRINGS[248]
					},
					{
						STRINGS[69],
						STRINGS[82]
					},
					{
						STRINGS[30],
						STRINGS[11]
					},
					{
						STRINGS[155],
						STRINGS[95]
					},
					{
						STRINGS[20],
						STRINGS[159]
					},
					{
						STRINGS[201],
						STRINGS[10]
					},
					{
						STRINGS[218],
						STRINGS[190]
					},
					{
						STRINGS[186],
						STRINGS[139]
					},
					{
						STRINGS[244],
						STRINGS[1]
					},
					{
						STRINGS[236],
						STRINGS[270]
					},
					{
						STRINGS[249],
						STRINGS[21]
					},
					{
						STRINGS[127],
						STRINGS[145]
					},
					{
						STRINGS[251],
						STRINGS[285]
					},
					{
						STRINGS[221],
						STRINGS[279]
					},
					{
						STRINGS[67],
						STRINGS[22]
					},
					{
						STRINGS[280],
						STRINGS[13]
					},
					{
						STRINGS[133],
						STRINGS[189]
					},
					{
						STRINGS[86],
						STRINGS[152]
					},
					{
						STRINGS[266],
						STRINGS[46]
					},
					{
						STRINGS[275],
						STRINGS[158]
					},
					{
						STRINGS[265],
						STRINGS[47]
					},
					{
						STRINGS[24],
						STRINGS[154]
					},
					{
						STRINGS[278],
						STRINGS[7]
					},
					{
						STRINGS[61],
						STRINGS[36]
					},
					{
						STRINGS[228],
						STRINGS[151]
					},
					{
						STRINGS[227],
						STRINGS[28]
					},
					{
						STRINGS[19],
						STRINGS[113]
					},
					{
						STRINGS[156],
						STRINGS[256]
					},
					{
						STRINGS[150],
						STRINGS[132]
					},
					{
						STRINGS[88],
						STRINGS[149]
					},
					{
						STRINGS[5],
						STRINGS[130]
					},
					{
						STRINGS[12],
						STRINGS[276]
					},
					{
						STRINGS[93],
						STRINGS[18]
					},
					{
						STRINGS[54],
						STRINGS[64]
					},
					{
						STRINGS[43],
						STRINGS[42]
					},
					{
						STRINGS[247],
						STRINGS[196]
					},
					{
						STRINGS[271],
						STRINGS[174]
					},
					{
						STRINGS[238],
						STRINGS[35]
					},
					{
						STRINGS[17],
						STRINGS[141]
					},
					{
						STRINGS[104],
						STRINGS[188]
					},
					{
						STRINGS[175],
						STRINGS[188]
					},
					{
						STRINGS[233],
						STRINGS[55]
					},
					{
						STRINGS[9],
						STRINGS[168]
					},
					{
						STRINGS[129],
						STRINGS[136]
					},
					{
						STRINGS[235],
						STRINGS[254]
					},
					{
						STRINGS[144],
						STRINGS[241]
					},
					{
						STRINGS[274],
						STRINGS[257]
					},
					{
						STRINGS[162],
						STRINGS[90]
					},
					{
						STRINGS[246],
						STRINGS[234]
					},
					{
						STRINGS[216],
						STRINGS[29]
					},
					{
						STRINGS[123],
						STRINGS[260]
					},
					{
						STRINGS[0],
						STRINGS[237]
					},
					{
						STRINGS[163],
						STRINGS[282]
					},
					{
						STRINGS[27],
						STRINGS[50]
					},
					{
						STRINGS[199],
						STRINGS[183]
					}
				};
				int y;
				// Linear search over the names; the first exact match wins.
				for (y = 0; y < colorMap.length; y++)
				{
					if (string.equals(colorMap[y][0]))
					{
						identificationOk = true;
						// The value is parsed recursively, so each value entry must itself be in a
						// form this method accepts.
						result = parseColor(colorMap[y][1]);
						break;
					}
				}
			}
		}
		if (!identificationOk)
		{
			// For unrecognised input an error is raised with the original, non-upper-cased string,
			// and result is still 0.
			WDErreurManager.raiseError(StringResources.getMainFormatted(ColorUtil.STRINGS[182], color));
		}
		return result;
	}

	/**
	 * Récupère une couleur déjà créée si elle est disponible sinon elle est créée.<br>
	 * Utiliser cette méthode afin d'optimiser l'usage en mémoire.<br>
	 * @return La couleur correspondante.
	 */
	public static final WDColor getCachedColor(final int rgba)
	{
		final WDColor ret;
		// The colour is boxed so it can be used as a map key.
		final Integer aIndex = new Integer(rgba);
		final WeakReference cached_ref = (WeakReference) COLOR_CACHE.get(aIndex);
		if (cached_ref != null)
		{
			// A referent that has already been collected counts as a miss, so a new WDColor is
			// created and its new reference replaces the old entry.
			final WDColor existant = (WDColor) cached_ref.get();
			if (existant != null)
			{
				ret = existant;
			}
			else
			{
				ret = null;
			}
		}
		else
		{
			ret = null;
		}
		final WDColor couleur;
		if (ret != null)
		{
			couleur = ret;
		}
		else
		{
			couleur = new WDColor(rgba);
			// The cache holds only weak references, so entries do not keep colours alive once no
			// caller refers to them.
			COLOR_CACHE.put(aIndex, new WeakReference(couleur));
			// Cleared references are swept whenever the map size reaches a multiple of 5, for
			// example after the 5th or 10th entry; iter.remove is used so the map can be changed
			// during the walk.
			if (COLOR_CACHE.size() % 5 == 0)
			{
				final Iterator iter = COLOR_CACHE.keySet().iterator();
				Integer key;
				while (iter.hasNext())
				{
					key = (Integer) iter.next();
					if (((WeakReference) COLOR_CACHE.get(key)).get() == null)
					{
						iter.remove();
					}
				}
			}
		}
		return couleur;
	}
}
