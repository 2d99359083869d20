package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Variables d'etat SQL du WLangage (SQL.EnDehors, SQL.NbLig...), mises a jour par les curseurs et
 * les connexions SQL apres chaque operation.
 */
public final class WDAPISQL {
  /** SQL.EnDehors : le curseur n'est sur aucune ligne. */
  public static final WDBooleen EnDehors = new WDBooleen(true);
  /** SQL.EnCours : numero de la ligne en cours (0 : aucune). */
  public static final WDEntier4 EnCours = new WDEntier4();
  /** SQL.NbCol : nombre de colonnes du resultat. */
  public static final WDEntier4 NbCol = new WDEntier4();
  /** SQL.NbLig : nombre de lignes du resultat. */
  public static final WDEntier4 NbLig = new WDEntier4();
  /** SQL.Requete : identifiant de la requete. */
  public static final WDEntier4 Requete = new WDEntier4();
  /** SQL.MesErreur : message de la derniere erreur. */
  public static final WDChaine MesErreur = new WDChaine();
  /** SQL.Erreur : code de la derniere erreur ("" : pas d'erreur). */
  public static final WDChaine Erreur = new WDChaine();
  /** SQL.Base : nom de la base. */
  public static final WDChaine Base = new WDChaine();
  /** SQL.Connexion : identifiant de la connexion. */
  public static final WDEntier4 Connexion = new WDEntier4();
  /** SQL.TitreCol : titres des colonnes du resultat. */
  public static final WDTableauSimple TitreCol = new WDTableauSimple(1, new int[] { 0 }, 0, 19);

  /**
   * Not instantiable; only the static fields are used.
   */
  private WDAPISQL() {
  }
}
