package fr.pcsoft.wdjava.ui.masque;

/**
 * Masque de saisie décrit en WLangage : l'instance est remplie par la procédure WL du projet qui
 * construit le masque (voir ProjectBridge.showMaskedInput).
 */
public class WDMasqueSaisieWL {
  /**
   * Holds no state of its own; its content comes entirely from the WL procedure.
   */
  public WDMasqueSaisieWL() {
  }
}
