package fr.pcsoft.wdjava.file;

/**
 * Encodages de fichier texte reconnus par leur marque d'ordre des octets (BOM).
 */
public enum FileEncoding {
  UTF8("UTF-8"),
  UTF16LE("UTF-16LE"),
  UTF16BE("UTF-16BE");

  /**
   * Name for java.nio.charset.Charset.forName, e.g. "UTF-16BE" for UTF16BE.
   */
  private final String charsetName;

  FileEncoding(String charsetName) {
    this.charsetName = charsetName;
  }

  /**
   * @return le nom du jeu de caractères Java.
   */
  public String getCharsetName() {
    return this.charsetName;
  }
}
