package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Base d'une collection de procedures globales. Chaque procedure ouvre un niveau du contexte
 * d'execution ({@link #initExecProcGlobale(String)}) et le ferme dans son bloc finally
 * ({@link #finExecProcGlobale()}).
 */
public abstract class WDCollProc {

  public abstract WDProjet getProjet();

  public abstract IWDEnsembleElement getEnsemble();

  /**
   * Nom WL de la collection.
   */
  protected abstract String getNomCollection();

  /**
   * Debut du code de declaration des variables globales de la collection.
   */
  public void initDeclarationCollection() {
    // Every debutExecution() must be matched by exactly one finExecution(). The static end methods
    // close whatever level is on top, so an unmatched call closes the wrong level.
    WDAppelContexte.getContexte().debutExecution(this, getNomCollection());
  }

  /**
   * Fin du code de declaration des variables globales.
   */
  public static void finDeclarationCollection() {
    WDAppelContexte.getContexte().finExecution();
  }

  /**
   * Debut du code de terminaison de la collection.
   */
  public void initTerminaisonCollection() {
    WDAppelContexte.getContexte().debutExecution(this, getNomCollection());
  }

  /**
   * Fin du code de terminaison.
   */
  public static void finTerminaisonCollection() {
    WDAppelContexte.getContexte().finExecution();
  }

  /**
   * Debut de l'execution de la procedure globale strNomProcedure de cette collection.
   */
  public void initExecProcGlobale(String strNomProcedure) {
    // The context level is labelled with the procedure name, not the collection name.
    WDAppelContexte.getContexte().debutExecution(this, strNomProcedure);
  }

  /**
   * Fin de l'execution de la procedure globale en cours.
   */
  public static void finExecProcGlobale() {
    WDAppelContexte.getContexte().finExecution();
  }

  /**
   * Declare une variable globale de la collection : elle est connue du projet sous son nom.
   */
  public void declarerVariableGlobale(String strNom, WDObjet variable) {
    WDProjet projet = getProjet();
    // When there is no project, the declaration is dropped and the variable cannot be found by
    // name.
    if (projet != null) {
      projet.ajouterVariableGlobale(strNom, variable);
    }
  }
}
