package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.ui.color.WDColor;

/**
 * Ressource d'un document imprimé (une police avec sa couleur...), repérée par son indice dans le
 * document.
 */
public interface PrintResource {
  void setColor(WDColor color);

  WDColor getColor();

  /**
   * Position of the resource in its document; the document refers to it by this index.
   */
  void setIndex(int index);

  int getIndex();

  /** Libère la ressource. */
  void release();
}
