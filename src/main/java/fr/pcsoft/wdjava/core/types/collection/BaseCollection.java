package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;
import fr.pcsoft.wdjava.core.parcours.impl.CollectionParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDTypeBase;

/**
 * Base des collections WL indexées. Les indices WL commencent à 1 ; {@link #getElementByIndice(long)}
 * prend un indice à partir de 0. Une opération qu'une collection ne gère pas déclenche une erreur WL.
 */
public abstract class BaseCollection extends WDTypeBase implements IWDCollection, IWDParcoursSource {

  /**
   * @return la classe Java des éléments.
   */
  public abstract Class<?> getElementClass();

  /**
   * @return le code WL du type des éléments.
   */
  public abstract int getTypeElement();

  /**
   * @return un nouvel élément vide du type des éléments.
   */
  public abstract WDObjet createEmptyElement();

  /**
   * Ajoute un élément à la fin.
   *
   * @param option bit 1 : l'élément est ajouté lui-même (référence) et non une copie
   * @return l'indice (à partir de 1) de l'élément ajouté.
   */
  public WDObjet appendElement(WDObjet valeur, int option) {
    // Default for every operation in this class: a WL error naming the operation. Subclasses
    // override only the operations they support.
    erreurOperation("ajout");
    return null;
  }

  /**
   * Insère un élément.
   *
   * @param position indice (à partir de 1) de l'élément inséré
   * @param option bit 1 : l'élément est inséré lui-même (référence) et non une copie
   */
  public void insertElement(WDObjet valeur, WDObjet position, int option) {
    erreurOperation("insertion");
  }

  /**
   * Supprime l'élément à la position donnée (à partir de 1).
   *
   * @return le nombre d'éléments supprimés.
   */
  public int removeElementAt(WDObjet position) {
    erreurOperation("suppression");
    return 0;
  }

  /**
   * Supprime tous les éléments.
   */
  public void removeAllElements() {
    erreurOperation("suppression");
  }

  public void moveElement(int from, int to) {
    erreurOperation("déplacement");
  }

  public void swapElements(int i, int j) {
    erreurOperation("échange");
  }

  public void shuffleElements() {
    erreurOperation("mélange");
  }

  public void reverseElements() {
    erreurOperation("inversion");
  }

  public int invokeElement(int nidx, WDObjet[] params) {
    erreurOperation("appel");
    return 0;
  }

  public int invokeElementWithCallback(CallbackSource callbackSource, int index, int mode, WDObjet[] params) {
    erreurOperation("appel");
    return 0;
  }

  public void setElementCallback(int index, CallbackSource callbackSource) {
    erreurOperation("affectation de procédure");
  }

  /**
   * Accès à un élément par un nom.
   */
  public WDObjet getElementByName(String identifiant, boolean casesens) {
    erreurOperation("accès par nom");
    return null;
  }

  /**
   * @return true si les éléments sont accessibles par un indice.
   */
  public boolean isIndexable() {
    return true;
  }

  /**
   * Élément d'indice WL (à partir de 1) ; un indice hors de la collection est une erreur.
   */
  @Override
  public WDObjet get(int indice) {
    // The check uses WL numbering: get(1) is element 0 and get(n) is element n-1.
    long n = getNbElementTotal();
    // Both 0 and n+1 are rejected.
    if (indice < 1 || indice > n) {
      WDErreurManager.raiseError("L'indice " + indice + " est invalide : la collection a " + n + " élément(s).");
    }
    return getElementByIndice(indice - 1);
  }

  @Override
  public WDObjet getElement(String nom, boolean bEvalue) {
    // bEvalue is not used, and the name lookup is always case-insensitive.
    return getElementByName(nom, false);
  }

  @Override
  public WDObjet getProp(EWDPropriete propriete) {
    if (propriete == EWDPropriete.PROP_OCCURRENCE) {
      // The count goes through the long constructor of WDEntier4, which keeps only its low 32
      // bits.
      return new WDEntier4(getNbElementTotal());
    }
    return super.getProp(propriete);
  }

  @Override
  public IWDParcours createParcours(WDObjet variable, WDObjet key, WDObjet counter, WDObjet filter,
      boolean ascending, boolean byValue) {
    // filter is not passed on, so it has no effect here.
    return new CollectionParcours(this, variable, key, counter, ascending, byValue);
  }

  @Override
  public WDObjet getRoot() {
    // A collection is its own root and its own source.
    return this;
  }

  @Override
  public WDObjet getSourceObjet() {
    return this;
  }

  @Override
  public String getNomType() {
    return "Tableau";
  }
}
