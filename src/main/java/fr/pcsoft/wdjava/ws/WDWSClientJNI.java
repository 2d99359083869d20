/*
 * Wraps a native webservice client object, either newly built or bound to an existing JNI
 * identifier.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Client d'un webservice (objet natif).
 */
public class WDWSClientJNI extends WDObjetJNI {

  public WDWSClientJNI() {
    super();
  }

  public WDWSClientJNI(long identifiantJNI) {
    super(identifiantJNI);
  }
}
