package fr.pcsoft.wdjava.core;

/**
 * Objet WL qui porte une valeur : les operations sur l'objet s'appliquent a {@link #getValue()}.
 */
public abstract class WDValueHolder extends WDObjet {

  /**
   * Valeur portee (jamais null).
   */
  public abstract WDObjet getValue();

  /**
   * Objet a utiliser quand l'objet est passe par reference.
   */
  public abstract WDObjet getRefProxy();

  /**
   * Vrai si la valeur peut etre lue.
   */
  public abstract boolean isAvailable();

  /**
   * Vrai si une valeur a ete affectee.
   */
  public abstract boolean hasValue();

  @Override
  public WDObjet getValeur() {
    // Every default in WDObjet reaches getValue() through this. The never-null contract matters
    // because those defaults call methods on the result.
    return getValue();
  }
}
