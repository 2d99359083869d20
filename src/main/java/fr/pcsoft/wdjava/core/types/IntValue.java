package fr.pcsoft.wdjava.core.types;

/**
 * Valeur WL lisible comme un entier (couleur, identifiant...).
 */
public interface IntValue {
  /**
   * Value as a Java int, for callers that need an int rather than a WDObjet.
   */
  int getInt();
}
