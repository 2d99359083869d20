package fr.pcsoft.wdjava.ui.border;

/**
 * Sens de disposition des entrees d'une {@link HintPopup}.
 */
public enum Orientation {
  /**
   * Entries side by side.
   */
  HORIZONTAL,
  /**
   * Entries stacked.
   */
  VERTICAL
}
