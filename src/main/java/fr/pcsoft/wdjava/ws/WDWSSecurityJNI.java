package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Options WS-Security d'un appel de webservice (objet natif).
 */
public class WDWSSecurityJNI extends WDObjetJNI {

  public WDWSSecurityJNI() {
    super();
  }

  /**
   * Wraps an existing native object by its JNI identifier.
   */
  public WDWSSecurityJNI(long identifiantJNI) {
    super(identifiantJNI);
  }
}
