package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Réponse d'un appel de webservice (objet natif).
 */
public class WDWSReponseJNI extends WDObjetJNI {

  public WDWSReponseJNI() {
    super();
  }

  /**
   * Wraps the native object with this identifier.
   */
  public WDWSReponseJNI(long identifiantJNI) {
    super(identifiantJNI);
  }
}
