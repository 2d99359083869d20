/*
 * Attribute wrapper adding no members; both constructors forward straight to the matching
 * WDObjetJNI constructor.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Attribut XML (objet natif).
 */
public class WDXMLAttribut extends WDObjetJNI {

  public WDXMLAttribut() {
    super();
  }

  public WDXMLAttribut(long identifiantJNI) {
    super(identifiantJNI);
  }
}
