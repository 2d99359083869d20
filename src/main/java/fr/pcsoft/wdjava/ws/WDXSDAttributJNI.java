package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Attribut d'une entité XSD (objet natif).
 */
public class WDXSDAttributJNI extends WDObjetJNI {

  public WDXSDAttributJNI() {
    super();
  }

  /**
   * Wraps an existing native object by its JNI identifier.
   */
  public WDXSDAttributJNI(long identifiantJNI) {
    super(identifiantJNI);
  }
}
