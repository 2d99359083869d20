package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Retour d'un appel de webservice (objet natif).
 */
public class WDWSRetourJNI extends WDObjetJNI {

  public WDWSRetourJNI() {
    super();
  }

  /**
   * Wraps an existing native object by its JNI identifier.
   */
  public WDWSRetourJNI(long identifiantJNI) {
    super(identifiantJNI);
  }
}
