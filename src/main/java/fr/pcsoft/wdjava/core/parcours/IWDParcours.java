package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours WL (POUR TOUT) : {@link #testParcours()} passe à l'élément suivant et rend false à la
 * fin ; {@link #finParcours()} termine le parcours.
 */
public interface IWDParcours {
  /**
   * Passe à l'élément suivant.
   *
   * @return false quand il n'y a plus d'élément.
   */
  boolean testParcours();

  /**
   * @return la variable de parcours : l'élément courant.
   */
  WDObjet getVariableParcours();

  /**
   * @return l'objet parcouru.
   */
  WDObjet getSource();

  /**
   * @return l'élément courant.
   */
  Object getElementCourant();

  /**
   * @return l'indice (à partir de 0) de l'élément courant.
   */
  int getIndex();

  /**
   * Revient avant le premier élément.
   */
  void reset();

  /**
   * Libère le parcours.
   */
  void release();

  /**
   * Fin du parcours (normale ou par sortie de boucle).
   */
  void finParcours();
}
