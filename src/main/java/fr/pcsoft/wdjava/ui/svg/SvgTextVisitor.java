package fr.pcsoft.wdjava.ui.svg;

/**
 * Visiteur des morceaux de texte d'un element texte, dans l'ordre.
 */
interface SvgTextVisitor {

  /**
   * May be called several times for one element, once per piece.
   */
  void visitText(String text);
}
