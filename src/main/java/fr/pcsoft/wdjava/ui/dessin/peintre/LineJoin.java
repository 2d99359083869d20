package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Forme des jonctions entre deux segments d'un trait.
 */
public enum LineJoin {
  /** Angle vif. */
  MITER,
  /** Arrondie. */
  ROUND,
  /** Biseautée. */
  BEVEL
}
