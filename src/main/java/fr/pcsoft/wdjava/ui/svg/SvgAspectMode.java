package fr.pcsoft.wdjava.ui.svg;

/**
 * Valeurs de {@code spreadMethod} d'un degrade : remplissage au-dela des bornes.
 */
public enum SvgAspectMode {
  /**
   * Constant names are the spreadMethod keywords exactly as written in the file.
   */
  pad, reflect, repeat
}
