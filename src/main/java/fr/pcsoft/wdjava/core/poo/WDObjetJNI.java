package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Objet WL dont l'état vit dans un objet natif (bibliothèque native du framework), repéré par
 * son identifiant JNI. La bibliothèque native n'est pas livrée : les appels natifs lèvent
 * {@link UnsatisfiedLinkError}.
 */
public abstract class WDObjetJNI extends WDObjet {

  /**
   * 0 until a native object exists.
   */
  private long identifiantJNI;

  protected WDObjetJNI() {
    this(0L);
  }

  protected WDObjetJNI(long identifiantJNI) {
    this.identifiantJNI = identifiantJNI;
  }

  /**
   * @return l'identifiant de l'objet natif (0 si aucun n'a encore été créé).
   */
  public final long getIdentifiantJNI() {
    return identifiantJNI;
  }

  /**
   * @return l'identifiant natif de la propriété de cet objet.
   */
  public int getNativePropertyId(EWDPropriete propriete) {
    // Sends the enum ordinal, so reordering EWDPropriete changes the id requested from the native
    // side.
    return jniGetPropertyId(identifiantJNI, propriete.ordinal());
  }

  private static native int jniGetPropertyId(long identifiantJNI, int propriete);
}
