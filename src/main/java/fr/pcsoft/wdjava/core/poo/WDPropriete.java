package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriete d'une classe WL (procedures de lecture et d'affectation).
 */
public abstract class WDPropriete {

  /**
   * Valeur de la propriete (procedure de lecture).
   */
  public abstract WDObjet getValeur();

  /**
   * Affecte la propriete (procedure d'affectation).
   */
  public abstract void setValeur(WDObjet valeur);
}
