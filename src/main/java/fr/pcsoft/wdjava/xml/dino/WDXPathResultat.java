package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Résultat d'une requête XPath (objet natif).
 */
public class WDXPathResultat extends WDObjetJNI {

  public WDXPathResultat() {
    super();
  }

  /**
   * Wraps the native object with this JNI identifier.
   */
  public WDXPathResultat(long identifiantJNI) {
    super(identifiantJNI);
  }
}
