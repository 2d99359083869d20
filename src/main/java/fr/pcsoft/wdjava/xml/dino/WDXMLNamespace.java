package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Espace de noms XML (objet natif).
 */
public class WDXMLNamespace extends WDObjetJNI {

  public WDXMLNamespace() {
    super();
  }

  /**
   * Wraps the native object with this JNI identifier.
   */
  public WDXMLNamespace(long identifiantJNI) {
    super(identifiantJNI);
  }
}
