/*
 * Signature-reference wrapper adding no members; the empty constructor and the long-identifier one
 * both forward to WDObjetJNI.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Référence d'une signature XML (objet natif).
 */
public class WDXMLSignatureReference extends WDObjetJNI {

  public WDXMLSignatureReference() {
    super();
  }

  public WDXMLSignatureReference(long identifiantJNI) {
    super(identifiantJNI);
  }
}
