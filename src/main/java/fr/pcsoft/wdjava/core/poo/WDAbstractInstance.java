package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable qui designe un objet : ses lectures, operations et affectations portent sur l'objet
 * designe ({@link #getValeur()}).
 */
public abstract class WDAbstractInstance extends WDObjet {

  /**
   * Objet designe, ou null.
   */
  public abstract Object getInstance();

  @Override
  public WDObjet getValeur() {
    Object instance = getInstance();
    // When nothing is designated, or the object is not a WDObjet, reads and operations fall back
    // to this variable.
    return instance instanceof WDObjet ? (WDObjet) instance : this;
  }

  /**
   * L'objet designe s'il est de la classe demandee.
   */
  @Override
  public <T> T checkType(Class<T> classe) {
    Object instance = getInstance();
    // The designated object is tried first, then the variable itself, then whatever the designated
    // object in turn designates.
    if (classe.isInstance(instance)) {
      return classe.cast(instance);
    }
    if (classe.isInstance(this)) {
      return classe.cast(this);
    }
    return instance instanceof WDObjet ? ((WDObjet) instance).checkType(classe) : null;
  }

  @Override
  public boolean isAllloue() {
    return getInstance() != null;
  }
}
