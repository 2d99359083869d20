package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété d'un objet natif qui est une collection (..Noeud, ..Attribut, ..Entête...) : ses
 * éléments sont lus par l'objet natif, par l'identifiant de la propriété.
 */
public abstract class WDJNICollectionProperty extends WDObjet {

  /** L'objet natif propriétaire. */
  protected final WDObjetJNI owner;

  /**
   * The owner is fixed for the life of the property. Its elements are read through it using
   * getCollectionPropertyId().
   */
  protected WDJNICollectionProperty(WDObjetJNI owner) {
    this.owner = owner;
  }

  /**
   * @return l'identifiant natif de la propriété collection.
   */
  protected abstract int getCollectionPropertyId();

  /**
   * @return true si des éléments peuvent être ajoutés ou retirés.
   */
  protected abstract boolean isDynamic();

  /**
   * @return le code WL du type des éléments.
   */
  public abstract int getTypeElement();

  /**
   * @return la classe Java des éléments.
   */
  public abstract Class getElementClass();
}
