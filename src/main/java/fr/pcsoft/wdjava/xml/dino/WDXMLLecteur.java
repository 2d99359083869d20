/*
 * Reader wrapper with no members of its own; both constructors delegate unchanged to WDObjetJNI.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Lecteur XML (objet natif).
 */
public class WDXMLLecteur extends WDObjetJNI {

  public WDXMLLecteur() {
    super();
  }

  public WDXMLLecteur(long identifiantJNI) {
    super(identifiantJNI);
  }
}
