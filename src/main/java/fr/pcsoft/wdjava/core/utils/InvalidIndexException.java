package fr.pcsoft.wdjava.core.utils;

/**
 * Indice hors des bornes d'une liste.
 */
public class InvalidIndexException extends Exception {
  private final int index;

  /**
   * @param index l'indice invalide, numéroté comme en WLangage (à partir de 1)
   */
  public InvalidIndexException(int index) {
    // The message is the index alone, e.g. "5".
    super(String.valueOf(index));
    this.index = index;
  }

  /**
   * L'indice invalide, numéroté comme en WLangage (à partir de 1).
   */
  public int getIndex() {
    return index;
  }
}
