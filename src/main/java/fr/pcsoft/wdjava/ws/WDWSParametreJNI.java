package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Paramètre d'un appel de webservice (objet natif).
 */
public class WDWSParametreJNI extends WDObjetJNI {

  public WDWSParametreJNI() {
    super();
  }

  /**
   * Wraps the native object with this identifier.
   */
  public WDWSParametreJNI(long identifiantJNI) {
    super(identifiantJNI);
  }
}
