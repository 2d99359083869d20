package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetJNI;

/**
 * Entité XSD (objet natif).
 */
public class WDXSDEntiteJNI extends WDObjetJNI {

  public WDXSDEntiteJNI() {
    super();
  }

  public WDXSDEntiteJNI(long identifiantJNI) {
    super(identifiantJNI);
  }

  /**
   * @return le membre de ce nom (nom XML), null s'il n'existe pas.
   */
  WDXSDEntiteJNI findMembre(String nom) {
    // The native side returns 0 when no member has this XML name.
    long id = jniFindMembre(getIdentifiantJNI(), nom);
    // Each call wraps the identifier in a new Java object, so two lookups of one member are not
    // the same instance.
    return id != 0L ? new WDXSDEntiteJNI(id) : null;
  }

  @Override
  public void setValeur(WDObjet valeur) {
    jniSetValeur(getIdentifiantJNI(), valeur);
  }

  private static native long jniFindMembre(long identifiantJNI, String nom);

  private static native void jniSetValeur(long identifiantJNI, WDObjet valeur);
}
