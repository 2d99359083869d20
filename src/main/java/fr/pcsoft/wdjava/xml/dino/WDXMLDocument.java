/*
 * Document wrapper adding no members; each constructor just forwards to the matching WDObjetJNI
 * constructor.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Document XML (objet natif).
 */
public class WDXMLDocument extends WDObjetJNI {

  public WDXMLDocument() {
    super();
  }

  public WDXMLDocument(long identifiantJNI) {
    super(identifiantJNI);
  }
}
