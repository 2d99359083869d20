/*
 * Maps each of the fourteen standard PDF font names to one shared metrics object and picks the
 * face that fits a requested name and style. findFont resolves a name through PdfFontName and
 * falls back to a default name. For the Courier, Helvetica and Times families it then swaps in the
 * variant that matches the bold and italic flags. getFont fetches the registered instance and
 * loads its metrics on first use. The instances are built once in the static block and shared by
 * every caller, so their loaded metrics are global state.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.util.HashMap;
import java.util.Map;

public abstract class Base14Font extends FontMetrics {
	protected static final int LAST_CHAR = 255;
	protected static final int FIRST_CHAR = 32;
	/**
	 * One instance per font name, filled in the static block below; getFont hands out these same
	 * objects and never creates new ones.
	 */
	private static Map<PdfFontName, Base14Font> registry = new HashMap<PdfFontName, Base14Font>(
			14);
	static {
		registry.put(PdfFontName.COURIER, new CourierFont());
		registry.put(PdfFontName.COURIER_BOLD, new CourierBoldFont());
		registry.put(PdfFontName.COURIER_OBLIQUE, new CourierObliqueFont());
		registry.put(PdfFontName.COURIER_BOLD_OBLIQUE,
				new CourierBoldObliqueFont());
		registry.put(PdfFontName.HELVETICA, new HelveticaFont());
		registry.put(PdfFontName.HELVETICA_BOLD, new HelveticaBoldFont());
		registry.put(PdfFontName.HELVETICA_OBLIQUE, new HelveticaObliqueFont());
		registry.put(PdfFontName.HELVETICA_BOLD_OBLIQUE, new HelveticaBoldObliqueFont());
		registry.put(PdfFontName.TIMES, new TimesFont());
		registry.put(PdfFontName.TIMES_BOLD, new TimesBoldFont());
		registry.put(PdfFontName.TIMES_ITALIC, new TimesItalicFont());
		registry.put(PdfFontName.TIMES_BOLD_ITALIC, new TimesBoldItalicFont());
		registry.put(PdfFontName.SYMBOL, new SymbolFont());
		registry.put(PdfFontName.ZAPFDINGBATS, new ZapfDingbatsFont());
	}

	/**
	 * The style of the face named by name is ignored and only the flags decide the variant. For
	 * example, a name resolving to TIMES_ITALIC with bold=true and isItalic=false gives
	 * TIMES_BOLD. Returns null when the name is unknown and defaultValue is null.
	 */
	public static final Base14Font findFont(String name, boolean bold,
			boolean isItalic, PdfFontName defaultValue) {
		PdfFontName type = PdfFontName.getFontByName(name);
		// On gère la fonte par défaut.
		if (type == null) {
			type = defaultValue;
		}
		if (type != null) {
			// Nous devons fournir la fonte correspondante :
			switch (type) {
			case COURIER_BOLD:
			case COURIER_BOLD_OBLIQUE:
			case COURIER_OBLIQUE:
			case COURIER: {
				if (bold) {
					if (isItalic) {
						type = PdfFontName.COURIER_BOLD_OBLIQUE;
					} else {
						type = PdfFontName.COURIER_BOLD;
					}
				} else if (isItalic) {
					type = PdfFontName.COURIER_OBLIQUE;
				} else {
					type = PdfFontName.COURIER;
				}
				break;
			}
			case HELVETICA_BOLD_OBLIQUE:
			case HELVETICA_OBLIQUE:
			case HELVETICA_BOLD:
			case HELVETICA: {
				if (bold) {
					if (isItalic) {
						type = PdfFontName.HELVETICA_BOLD_OBLIQUE;
					} else {
						type = PdfFontName.HELVETICA_BOLD;
					}
				} else if (isItalic) {
					type = PdfFontName.HELVETICA_OBLIQUE;
				} else {
					type = PdfFontName.HELVETICA;
				}
				break;
			}
			case TIMES_BOLD_ITALIC:
			case TIMES_BOLD:
			case TIMES_ITALIC:
			case TIMES: {
				if (bold) {
					if (isItalic) {
						type = PdfFontName.TIMES_BOLD_ITALIC;
					} else {
						type = PdfFontName.TIMES_BOLD;
					}
				} else if (isItalic) {
					type = PdfFontName.TIMES_ITALIC;
				} else {
					type = PdfFontName.TIMES;
				}
				break;
			}
			// Symbol and ZapfDingbats have no style variants, so the flags are ignored and the
			// face is kept as resolved.
			default:
				break;
			}
			return getFont(type);
		} else {
			return null;
		}
	}

	/**
	 * Returns null for a name missing from the registry. Metrics load lazily: load runs while
	 * hasMetrics sees an all-zero bounding box, which is the state after construction or after
	 * reset.
	 */
	public static final Base14Font getFont(PdfFontName name) {
		Base14Font ret = registry.get(name);
		if (ret != null && !ret.hasMetrics()) {
			ret.load();
		}
		return ret;
	}

	/**
	 * Each subclass returns the registry key it is stored under; PrintFont switches on this value
	 * to derive its style bits.
	 */
	public abstract PdfFontName getFontType();
	@Override
	public final int getLastChar() {return LAST_CHAR;}
	@Override
	public final int getFirstChar() {return FIRST_CHAR;}
}
