package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.Reflection;
import fr.pcsoft.wdjava.core.types.WDTypeBase;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Traitement des parametres recus par une procedure WL, au debut de la procedure.
 * <p>
 * Un parametre non precise par l'appelant arrive a null : la procedure recoit une nouvelle
 * variable du type du parametre, a sa valeur par defaut. Un parametre LOCAL (bLocal) est une copie
 * de la valeur recue, convertie dans le type du parametre. Sinon le parametre est passe par
 * reference : la procedure travaille sur la variable de l'appelant, sauf si elle n'est pas du type
 * du parametre (elle recoit alors la valeur convertie).
 */
public final class WDParametre {

  private WDParametre() {
  }

  /**
   * Parametre d'un type simple.
   *
   * @param parametre valeur recue, null si non precisee.
   * @param nNumero rang du parametre (a partir de 1).
   * @param bLocal vrai pour un parametre LOCAL (passe par valeur).
   * @param nType code WL du type du parametre (1 booleen, 8 entier, 19 chaine... ; 0 sans type).
   */
  public static WDObjet traiterParametre(WDObjet parametre, int nNumero, boolean bLocal, int nType) {
    // Untyped parameter: a value must be given. When it is absent, an error is raised and null is
    // returned.
    if (nType <= 0) {
      if (parametre == null) {
        WDErreurManager.raiseError("Le paramètre n°" + nNumero + " n'a pas été précisé.");
        return null;
      }
      // LOCAL gets a copy, so the caller's variable is never changed. Otherwise the caller's own
      // object is used.
      return bLocal ? parametre.getClone() : parametre;
    }
    // A by-reference parameter is passed through only when its type code matches exactly.
    // Otherwise the procedure works on a converted copy, and its changes do not reach the caller.
    if (parametre != null && !bLocal && parametre.getTypeVar() == nType) {
      return parametre;
    }
    // A parameter that was not given gets the type's default value.
    WDObjet variable = WDTypeBase.creerValeur(nType);
    if (parametre != null) {
      variable.setValeur(parametre);
    }
    return variable;
  }

  /**
   * Parametre objet (instance de classe ou structure) de la classe classe.
   */
  public static WDObjet traiterParametreClasse(WDObjet parametre, int nNumero, boolean bLocal, Class<?> classe, int nType) {
    if (parametre == null) {
      // An object parameter that was not given gets a new instance from the class's default
      // constructor.
      return nouvelObjet(classe);
    }
    // checkType() returns null when the value is not of the expected class.
    Object objet = parametre.checkType(classe);
    if (objet == null) {
      WDErreurManager.raiseError("Le paramètre n°" + nNumero + " n'est pas de type <" + classe.getSimpleName() + "> (type reçu : <" + parametre.getNomType() + ">).");
      return null;
    }
    return bLocal ? parametre.getClone() : parametre;
  }

  /**
   * Parametre tableau (elements de la classe classeElement pour un tableau d'objets).
   *
   * @param tabDimensions tailles de la declaration du parametre.
   * @param nTypeElement code WL du type des elements.
   */
  public static WDObjet traiterParametreTableau(WDObjet parametre, int nNumero, boolean bLocal, int[] tabDimensions, int nTypeElement, final Class<?> classeElement) {
    if (parametre == null) {
      if (classeElement == null) {
        // An array that was not given is created from the declared dimensions. Object elements
        // each get their own new instance.
        return new WDTableauSimple(1, tabDimensions, 0, nTypeElement);
      }
      final int nType = nTypeElement;
      return new WDTableauSimple(1, tabDimensions, 0, new IWDAllocateur() {
        @Override
        public WDObjet creerInstance() {
          return nouvelObjet(classeElement);
        }

        @Override
        public Class getClasseWD() {
          return classeElement;
        }

        @Override
        public int getTypeWL() {
          return nType;
        }

        @Override
        public boolean isDynamique() {
          return false;
        }
      });
    }
    // Any IWDCollection is accepted. Dimensions and element type are not checked.
    if (parametre.checkType(IWDCollection.class) == null) {
      WDErreurManager.raiseError("Le paramètre n°" + nNumero + " n'est pas un tableau (type reçu : <" + parametre.getNomType() + ">).");
      return null;
    }
    return bLocal ? parametre.getClone() : parametre;
  }

  /**
   * Parametres d'un traitement differe (timer, thread) : chacun est remplace par une copie, pour
   * que l'appelant puisse modifier ses variables sans changer les valeurs passees.
   */
  public static void traiterParametreTraitementNonBloquant(WDObjet[] tabParametres) {
    for (int i = 0; i < tabParametres.length; i++) {
      if (tabParametres[i] != null) {
        // Null entries stay null. The array is modified in place.
        tabParametres[i] = tabParametres[i].getClone();
      }
    }
  }

  private static WDObjet nouvelObjet(Class<?> classe) {
    try {
      return (WDObjet) Reflection.getDefaultConstructor(classe).newInstance();
    } catch (ReflectiveOperationException e) {
      // If construction fails, an error is raised and null is returned.
      WDErreurManager.raiseError("Impossible de créer un objet de type <" + classe.getSimpleName() + ">.");
      return null;
    }
  }
}
