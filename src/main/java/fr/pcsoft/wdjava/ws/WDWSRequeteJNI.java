package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Requête d'un appel de webservice (objet natif).
 */
public class WDWSRequeteJNI extends WDObjetJNI {

  public WDWSRequeteJNI() {
    super();
  }

  /**
   * Wraps an existing native object by its JNI identifier.
   */
  public WDWSRequeteJNI(long identifiantJNI) {
    super(identifiantJNI);
  }
}
