package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Collection WL indexée (tableau, liste d'éléments).
 */
public interface IWDCollection {
  /**
   * @param indice indice à partir de 0
   * @return l'élément, null si l'indice est hors de la collection.
   */
  WDObjet getElementByIndice(long indice);

  /**
   * @return le nombre d'éléments.
   */
  long getNbElementTotal();
}
