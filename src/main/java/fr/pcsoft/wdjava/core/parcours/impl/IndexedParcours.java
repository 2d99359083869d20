package fr.pcsoft.wdjava.core.parcours.impl;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Parcours des éléments d'une source indexée (0 à {@link #getNbElements()} - 1), dans un sens ou dans
 * l'autre.
 * <p>
 * Parcours par valeur : chaque élément est copié dans la variable de parcours. Sinon (ou sans
 * variable), la variable de parcours désigne l'élément lui-même : le modifier modifie la source.
 * La variable clé reçoit l'indice (à partir de 1) de l'élément, le compteur le numéro du passage.
 */
public abstract class IndexedParcours implements IWDParcours {
  /** Variable de parcours donnée par l'appelant (peut être null). */
  protected WDObjet variable;
  /** Variable clé : reçoit l'indice de l'élément courant (peut être null). */
  protected WDObjet auxiliaryVariable;
  /** Variable rendue par {@link #getVariableParcours()}. */
  protected WDObjet parcoursVariable;

  /**
   * Counter variable. It receives passe, which is 1 on the first element.
   */
  private WDObjet counter;
  private final boolean ascending;
  private final boolean byValue;
  private boolean started = false;
  /**
   * Starts out of range. The first testParcours sets it one step before the first element in the
   * chosen direction.
   */
  private int index = -1;
  private int passe = 0;

  /**
   * @param variable variable de parcours
   * @param key variable clé (indice), ou null
   * @param counter compteur de passages, ou null
   * @param filter condition de filtre (non gérée par un parcours indexé)
   * @param ascending true pour parcourir du premier au dernier élément
   * @param byValue true pour copier chaque élément dans la variable de parcours
   */
  protected IndexedParcours(WDObjet variable, WDObjet key, WDObjet counter, WDObjet filter,
      boolean ascending, boolean byValue) {
    this.variable = variable;
    this.auxiliaryVariable = key;
    this.counter = counter;
    this.parcoursVariable = variable;
    this.ascending = ascending;
    this.byValue = byValue;
  }

  /**
   * @param idx indice à partir de 0
   * @return l'élément d'indice idx, null hors de la source.
   */
  public abstract WDObjet getElementByIndex(int idx);

  /**
   * @return le nombre d'éléments de la source.
   */
  public abstract int getNbElements();

  @Override
  public abstract WDObjet getSource();

  /**
   * Vérifie, avant le premier passage, que la variable de parcours convient aux éléments. Rien à
   * vérifier pour une source quelconque.
   */
  protected void validateElementType() {
  }

  /**
   * Met à jour la variable de parcours et la clé pour l'élément courant.
   */
  protected void updateVariable() {
    // The key is 1-based, so with 3 elements ascending the key takes 1, 2, 3 while index takes 0,
    // 1, 2.
    WDObjet element = getElementByIndex(index);
    if (byValue && variable != null) {
      variable.setValeur(element);
      parcoursVariable = variable;
    } else {
      parcoursVariable = element;
    }
    if (auxiliaryVariable != null) {
      auxiliaryVariable.setValeur(index + 1);
    }
    if (counter != null) {
      counter.setValeur(passe);
    }
  }

  @Override
  public boolean testParcours() {
    if (!started) {
      started = true;
      // Without a variable there is no element type to check.
      if (parcoursVariable != null) {
        validateElementType();
      }
      // Descending with 3 elements: index starts at 3, passes through 2, 1, 0, then stops at -1.
      // Ascending starts at -1.
      index = ascending ? -1 : getNbElements();
    }
    index += ascending ? 1 : -1;
    // The bound is read again on every pass, so the loop stops early if the source shrinks during
    // it.
    if (index < 0 || index >= getNbElements()) {
      return false;
    }
    passe++;
    updateVariable();
    return true;
  }

  @Override
  public WDObjet getVariableParcours() {
    return parcoursVariable;
  }

  @Override
  public Object getElementCourant() {
    return getElementByIndex(index);
  }

  @Override
  public int getIndex() {
    return index;
  }

  @Override
  public void reset() {
    started = false;
    index = -1;
    passe = 0;
    // Drops the element taken by reference on the last pass, so a new traversal starts from the
    // caller's variable.
    parcoursVariable = variable;
  }

  @Override
  public void release() {
    variable = null;
    auxiliaryVariable = null;
    parcoursVariable = null;
    counter = null;
  }

  @Override
  public void finParcours() {
    // Ending the loop, whether normally or by leaving it, drops every reference to the caller's
    // variables.
    release();
  }
}
