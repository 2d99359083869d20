package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Options WS-Addressing d'un appel de webservice (objet natif).
 */
public class WDWSAddressingJNI extends WDObjetJNI {

  public WDWSAddressingJNI() {
    super();
  }

  /**
   * Wraps the native object with this identifier.
   */
  public WDWSAddressingJNI(long identifiantJNI) {
    super(identifiantJNI);
  }
}
