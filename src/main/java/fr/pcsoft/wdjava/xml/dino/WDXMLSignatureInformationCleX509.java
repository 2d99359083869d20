package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Information de clé X509 d'une signature XML (objet natif).
 */
public class WDXMLSignatureInformationCleX509 extends WDObjetJNI {

  public WDXMLSignatureInformationCleX509() {
    super();
  }

  /**
   * Wraps the native object with this JNI identifier.
   */
  public WDXMLSignatureInformationCleX509(long identifiantJNI) {
    super(identifiantJNI);
  }
}
