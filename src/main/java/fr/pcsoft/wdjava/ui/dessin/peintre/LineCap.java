package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Forme des extrémités d'un trait.
 */
public enum LineCap {
  /** Coupé net à l'extrémité. */
  BUTT,
  /** Arrondi. */
  ROUNDED,
  /** Carré prolongé d'une demi-épaisseur. */
  SQUARE
}
