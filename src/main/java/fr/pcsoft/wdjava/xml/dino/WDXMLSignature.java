/*
 * Signature wrapper with no own state; both constructors pass straight through to WDObjetJNI.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Signature XML (objet natif).
 */
public class WDXMLSignature extends WDObjetJNI {

  public WDXMLSignature() {
    super();
  }

  public WDXMLSignature(long identifiantJNI) {
    super(identifiantJNI);
  }
}
