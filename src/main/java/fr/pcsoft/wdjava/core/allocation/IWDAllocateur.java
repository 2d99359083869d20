package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Allocateur des éléments d'un tableau d'objets (instances de classe, types avancés).
 */
public interface IWDAllocateur {
  /**
   * @return un nouvel élément.
   */
  WDObjet creerInstance();

  /**
   * @return la classe Java des éléments.
   */
  Class getClasseWD();

  /**
   * @return le code WL du type des éléments.
   */
  int getTypeWL();

  /**
   * @return true si les éléments sont des références (objets dynamiques).
   */
  boolean isDynamique();
}
