package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.BaseCollection;

/**
 * Création des parcours POUR TOUT.
 */
public final class WDParcoursFactory {
  /** Mode de parcours où la variable désigne l'élément parcouru (pas de copie). */
  public static final int PARCOURS_PAR_REFERENCE = 2;

  private WDParcoursFactory() {
  }

  /**
   * POUR TOUT variable [, cle [, compteur]] DE source.
   *
   * @param source l'objet parcouru (tableau, collection...)
   * @param variable la variable de parcours, ou null
   * @param cle variable qui reçoit l'indice de l'élément, ou null
   * @param compteur variable qui reçoit le numéro du passage, ou null
   * @param filtre condition de filtre, ou null
   * @param nSens négatif pour parcourir du dernier au premier élément
   * @param nMode {@link #PARCOURS_PAR_REFERENCE} : la variable désigne l'élément ; sinon l'élément
   *          est copié dans la variable
   * @return le parcours, à avancer par {@link IWDParcours#testParcours()}.
   */
  public static IWDParcours pourTout(WDObjet source, WDObjet variable, WDObjet cle, WDObjet compteur,
      WDObjet filtre, int nSens, int nMode) {
    // checkType lets a variable that designates a collection be traversed through the object it
    // designates.
    IWDParcoursSource parcourable = source.checkType(IWDParcoursSource.class);
    if (parcourable == null) {
      WDErreurManager.raiseError("Le type <" + source.getNomType() + "> ne peut pas être parcouru.");
    }
    // nSens of 0 counts as ascending. Any nMode other than PARCOURS_PAR_REFERENCE copies each
    // element into the variable.
    return parcourable.createParcours(variable, cle, compteur, filtre, nSens >= 0,
        nMode != PARCOURS_PAR_REFERENCE);
  }

  /**
   * @return une variable du type des éléments de la source, ou null si la source n'a pas de type
   *         d'élément.
   */
  public static WDObjet creerVariableParcours(WDObjet source) {
    // Only collections have an element type, so any other source gives null.
    BaseCollection collection = source.checkType(BaseCollection.class);
    return collection != null ? collection.createEmptyElement() : null;
  }
}
