package fr.pcsoft.wdjava.ui.champs;

/**
 * Ecouteur des changements d'un champ, enregistre par {@link Champ#addChampListener}.
 */
public interface ChampListener {

  /**
   * La valeur du champ a change.
   */
  void onModification(Champ source);

  /**
   * La taille preferee du champ change.
   *
   * @return vrai si l'ecouteur a pris le changement en charge
   */
  boolean onPreferredSizeChanged(Champ source, int data, int size);

  /**
   * La taille du champ a change (pixels).
   */
  void onSizeChanged(Champ source, int width, int height, int alignment);

  /**
   * La position du champ a change (pixels).
   */
  void onPositionChanged(Champ source, int x, int y, int extra);

  /**
   * Le champ a ete rendu visible ou invisible.
   */
  void onVisibilityChanged(Champ source, boolean visible);
}
