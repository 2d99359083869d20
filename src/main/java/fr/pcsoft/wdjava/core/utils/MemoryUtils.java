package fr.pcsoft.wdjava.core.utils;

/**
 * Estimation de la memoire occupee par des valeurs.
 */
public final class MemoryUtils {

  private MemoryUtils() {
  }

  /**
   * Octets occupes par une chaine : entete de l'objet et de son tableau, plus 2 octets par
   * caractere ; 0 pour null.
   */
  public static int sizeOf(String s) {
    // Example: "abc" gives 40 + 2 * 3 = 46.
    return s == null ? 0 : 40 + 2 * s.length();
  }
}
