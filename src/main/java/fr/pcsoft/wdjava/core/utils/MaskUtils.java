package fr.pcsoft.wdjava.core.utils;

/**
 * Masques de saisie.
 */
public final class MaskUtils {
  /** Sépare le type du masque de son texte dans la valeur d'un masque. */
  public static final char SEPARATOR = '\t';

  private MaskUtils() {
  }

  /**
   * Découpe la valeur d'un masque "type&lt;TAB&gt;masque".
   *
   * @return { type, masque }, ou null si la valeur n'a pas cette forme
   */
  public static String[] splitMask(String value) {
    if (value == null) {
      return null;
    }
    // Only the first tab splits; later tabs stay in the mask text. An empty type, as in "\tmask",
    // is accepted.
    int i = value.indexOf(SEPARATOR);
    if (i < 0) {
      return null;
    }
    return new String[] { value.substring(0, i), value.substring(i + 1) };
  }
}
