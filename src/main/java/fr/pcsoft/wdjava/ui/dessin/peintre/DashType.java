package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Type de tracé d'un trait.
 */
public enum DashType {
  /** Trait plein. */
  CONTINUOUS,
  /** Tirets. */
  DASHES,
  /** Point puis tiret. */
  DASHDOTS,
  /** Tiret puis point. */
  DOTDASHES
}
