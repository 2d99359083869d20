/*
 * Node wrapper adding nothing to WDObjetJNI; its two constructors only call the matching super
 * constructor.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Noeud XML (objet natif).
 */
public class WDXMLNoeud extends WDObjetJNI {

  public WDXMLNoeud() {
    super();
  }

  public WDXMLNoeud(long identifiantJNI) {
    super(identifiantJNI);
  }
}
