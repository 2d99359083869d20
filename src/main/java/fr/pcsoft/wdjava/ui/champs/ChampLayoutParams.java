package fr.pcsoft.wdjava.ui.champs;

import android.view.ViewGroup;

/**
 * Position et taille d'un champ dans son conteneur, en pixels, plus son ancrage.
 */
public class ChampLayoutParams extends ViewGroup.LayoutParams {

  /** Ancrage : le champ suit le bas du conteneur. */
  public static final int ANCRAGE_BAS = 1;
  /** Ancrage : le champ s'etire avec la hauteur du conteneur. */
  public static final int ANCRAGE_HAUTEUR = 2;
  /** Ancrage : le champ suit le bord droit du conteneur. */
  public static final int ANCRAGE_DROITE = 4;
  /** Ancrage : le champ s'etire avec la largeur du conteneur. */
  public static final int ANCRAGE_LARGEUR = 8;

  /**
   * Offset in pixels from the container's top-left corner, before anchoring.
   */
  public int x;
  public int y;
  public int ancrage;

  /**
   * No anchoring: the field keeps its design position and size.
   */
  public ChampLayoutParams(int x, int y, int largeur, int hauteur) {
    this(x, y, largeur, hauteur, 0);
  }

  public ChampLayoutParams(int x, int y, int largeur, int hauteur, int ancrage) {
    super(largeur, hauteur);
    this.x = x;
    this.y = y;
    this.ancrage = ancrage;
  }
}
