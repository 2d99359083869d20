package fr.pcsoft.wdjava.print.pdf;

/**
 * Les 14 polices standard d'un document PDF (présentes dans tous les lecteurs).
 */
public enum PdfFontName {
  /**
   * Families are stored in lowercase, but matching ignores case, so "Times" also finds TIMES.
   */
  COURIER("Courier", "courier", FontEncoding.WIN_ANSI),
  COURIER_BOLD("Courier-Bold", null, FontEncoding.WIN_ANSI),
  COURIER_OBLIQUE("Courier-Oblique", null, FontEncoding.WIN_ANSI),
  COURIER_BOLD_OBLIQUE("Courier-BoldOblique", null, FontEncoding.WIN_ANSI),
  HELVETICA("Helvetica", "helvetica", FontEncoding.WIN_ANSI),
  HELVETICA_BOLD("Helvetica-Bold", null, FontEncoding.WIN_ANSI),
  HELVETICA_OBLIQUE("Helvetica-Oblique", null, FontEncoding.WIN_ANSI),
  HELVETICA_BOLD_OBLIQUE("Helvetica-BoldOblique", null, FontEncoding.WIN_ANSI),
  TIMES("Times-Roman", "times", FontEncoding.WIN_ANSI),
  TIMES_BOLD("Times-Bold", null, FontEncoding.WIN_ANSI),
  TIMES_ITALIC("Times-Italic", null, FontEncoding.WIN_ANSI),
  TIMES_BOLD_ITALIC("Times-BoldItalic", null, FontEncoding.WIN_ANSI),
  SYMBOL("Symbol", "symbol", FontEncoding.BUILT_IN),
  ZAPFDINGBATS("ZapfDingbats", "zapfdingbats", FontEncoding.BUILT_IN);

  /** Nom PDF de la police (BaseFont). */
  private final String name;
  /** Nom de famille (en minuscules) qui désigne la police de base, null pour les variantes. */
  private final String family;
  private final FontEncoding encoding;

  PdfFontName(String name, String family, FontEncoding encoding) {
    this.name = name;
    this.family = family;
    this.encoding = encoding;
  }

  /** @return le nom PDF de la police ("Helvetica-Bold"...). */
  public String getName() {
    return name;
  }

  public FontEncoding getEncoding() {
    return encoding;
  }

  /**
   * Police désignée par son nom PDF ("Times-Roman", "Helvetica-Bold") ou par son nom de famille
   * ("Times", "helvetica"), sans tenir compte de la casse.
   *
   * @return la police, ou null pour un autre nom.
   */
  public static PdfFontName getFontByName(String fontName) {
    if (fontName == null) {
      return null;
    }
    // Surrounding spaces are ignored, but inner ones are not, so "Times Roman" finds nothing.
    String s = fontName.trim();
    for (PdfFontName f : values()) {
      // The comparison is written this way round because family is null for variants, and
      // equalsIgnoreCase(null) is false. The first match in declaration order wins, so a family
      // name gives the base face, never a variant.
      if (f.name.equalsIgnoreCase(s) || s.equalsIgnoreCase(f.family)) {
        return f;
      }
    }
    return null;
  }
}
