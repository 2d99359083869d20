package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété d'un objet natif dont la valeur est elle-même un objet natif (..Curseur...).
 */
public abstract class WDJNIProperty extends WDObjet {

  /**
   * Stores no owner. Subclasses give the owner through getIdentifiantJNI().
   */
  protected WDJNIProperty() {
  }

  /**
   * @return une valeur vide du type des indices de la propriété.
   */
  public abstract WDObjet createIndexValue();

  /**
   * @return l'identifiant natif de la propriété.
   */
  protected abstract int getPropertyId();

  /**
   * @return une valeur vide du type de la propriété.
   */
  public abstract WDObjet createValue();

  /**
   * @return l'identifiant JNI de l'objet propriétaire.
   */
  public abstract long getIdentifiantJNI();

  /**
   * @return la classe Java de la valeur.
   */
  public abstract Class getValueClass();

  /**
   * @return le code WL du type des éléments.
   */
  public abstract int getTypeElement();
}
