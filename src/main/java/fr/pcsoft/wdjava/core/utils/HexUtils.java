package fr.pcsoft.wdjava.core.utils;

/**
 * Conversions hexadecimales.
 */
public final class HexUtils {

  private HexUtils() {
  }

  /**
   * Valeur d'une chaine de chiffres hexadecimaux (sans prefixe) ; 0 pour une chaine vide,
   * NumberFormatException si un caractere n'est pas hexadecimal.
   */
  public static long parseHex(String s) {
    // Only null and "" give 0. A string of spaces trims to "" and throws.
    if (s == null || s.isEmpty()) {
      return 0;
    }
    // Signed parse: "-1" gives -1, and anything above 7FFFFFFFFFFFFFFF throws.
    return Long.parseLong(s.trim(), 16);
  }
}
