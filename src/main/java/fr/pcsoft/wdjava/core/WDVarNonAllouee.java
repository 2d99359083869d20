package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Valeur d'une variable déclarée mais pas encore allouée (tableau, variable globale d'une collection
 * avant son initialisation) : toute utilisation déclenche une erreur WL.
 */
public final class WDVarNonAllouee extends WDObjet {
  /** L'unique instance. */
  public static final WDVarNonAllouee ref = new WDVarNonAllouee();

  /**
   * The constructor is private, so ref is the only instance.
   */
  private WDVarNonAllouee() {
  }

  @Override
  public WDObjet getValeur() {
    // Every WDObjet default calls getValeur first, so any read, assignment or operator on an
    // unallocated variable reports this error.
    WDErreurManager.raiseError("La variable n'est pas allouée.");
    return null;
  }

  @Override
  public boolean isAllloue() {
    // This is the only allocation test that does not raise the error.
    return false;
  }

  @Override
  public String getNomType() {
    return "Variable non allouée";
  }
}
