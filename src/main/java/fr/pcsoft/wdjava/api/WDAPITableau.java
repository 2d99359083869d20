package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.BaseCollection;

/**
 * Fonctions WL sur les tableaux.
 */
public class WDAPITableau
{
  /**
   * TableauAjoute : ajoute une copie de la valeur à la fin du tableau.
   * @return l'indice du nouvel élément.
   */
  public static WDObjet tableauAjoute(WDObjet tableau, WDObjet valeur)
  {
    return getTableau(tableau, "TableauAjoute").appendElement(valeur, 0);
  }

  /** TableauSupprimeTout : vide le tableau. */
  public static void tableauSupprimeTout(WDObjet tableau)
  {
    getTableau(tableau, "TableauSupprimeTout").removeAllElements();
  }

  private static BaseCollection getTableau(WDObjet tableau, String fonction)
  {
    // checkType gives null for a non-collection. The message names the WL function and the actual
    // type.
    BaseCollection c = tableau.checkType(BaseCollection.class);
    if (c == null) {
      WDErreurManager.raiseError(fonction + " : le paramètre n'est pas un tableau (" + tableau.getNomType() + ").");
    }
    return c;
  }
}
