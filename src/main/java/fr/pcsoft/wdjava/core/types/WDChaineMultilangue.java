package fr.pcsoft.wdjava.core.types;

/**
 * Textes multilingues : le projet fixe la langue courante, les textes sont donnés dans l'ordre des
 * langues du projet (français puis anglais pour ce projet).
 */
public final class WDChaineMultilangue {
  /** Indice (à partir de 0) de la langue courante parmi les langues du projet. */
  private static volatile int indiceLangue = 0;

  private WDChaineMultilangue() {
  }

  /**
   * Change la langue courante.
   *
   * @param indice indice (à partir de 0) de la langue dans la liste des langues du projet
   */
  public static void setIndiceLangue(int indice) {
    // The field is volatile, so every thread sees the new index on its next read.
    indiceLangue = indice;
  }

  /**
   * @param textes un texte par langue du projet ; un texte absent (null) est remplacé par le premier
   * @return le texte de la langue courante.
   */
  public static String getString(String... textes) {
    int i = indiceLangue;
    // An index past the texts falls back to the first text. At least one text is required, and a
    // negative index throws.
    String s = i < textes.length ? textes[i] : null;
    if (s == null) {
      // Example with French then English, index 1: ("Oui", null) gives "Oui".
      s = textes[0];
    }
    return s == null ? "" : s;
  }

  /**
   * @param valeurs une valeur par langue du projet (identifiants de ressources...)
   * @return la valeur de la langue courante (la première si la langue n'a pas de valeur).
   */
  public static int getInt(int... valeurs) {
    int i = indiceLangue;
    // Same fallback as getString. With no values, valeurs[0] throws.
    return i < valeurs.length ? valeurs[i] : valeurs[0];
  }
}
