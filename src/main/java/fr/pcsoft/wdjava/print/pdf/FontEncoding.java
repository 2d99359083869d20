package fr.pcsoft.wdjava.print.pdf;

/**
 * Encodage des caractères d'une police standard dans un document PDF.
 */
public enum FontEncoding {
  /** Encodage Windows (cp1252) : polices de texte. */
  WIN_ANSI("WinAnsiEncoding"),
  /**
   * Encodage propre à la police (Symbol, ZapfDingbats) : il n'a pas de nom PDF, l'entrée /Encoding
   * ne devrait pas être écrite pour ces polices.
   */
  BUILT_IN("");

  private final String value;

  /**
   * The value is written as the PDF /Encoding name, and PDF names are case-sensitive.
   */
  FontEncoding(String value) {
    this.value = value;
  }

  /** @return le nom PDF de l'encodage (vide pour l'encodage propre à la police). */
  public String getValue() {
    // BUILT_IN returns an empty name, so callers must test for it before writing /Encoding.
    return value;
  }
}
