package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Pilote SQL d'une connexion : ouverture de la base, execution des ordres, lecture des resultats
 * et generation du SQL propre au moteur (creation des fichiers, selections limitees ou par pages,
 * noms et valeurs).
 * <p>
 * Etat d'erreur : code HF de la derniere erreur ({@link #m_codeErreur}, 0 si la derniere
 * operation a reussi) et message du moteur.
 */
public abstract class ColumnUtils {
  /** Code HF de la derniere erreur (0 : pas d'erreur). */
  protected int m_codeErreur = 0;
  /** Message du moteur pour la derniere erreur. */
  protected String m_messageErreur = "";
  /** Nom de la base ouverte. */
  protected String m_nomBase = "";

  // ---------------------------------------------------------------- connexion

  public abstract String getDriverName();

  /** Type de la base (nom du moteur). */
  public abstract String getDatabaseType();

  /**
   * Ouvre la base.
   *
   * @param chemin source de la base (chemin du fichier, ou URL)
   * @param nomBase nom de la base
   * @param servAdrPort serveur, adresse ou port
   */
  public abstract boolean open(String chemin, String utilisateur, String motPasse, String nomBase, String servAdrPort);

  /** Libere la connexion : l'etat d'erreur est remis a zero. */
  public void release() {
    // The base class only clears the error state; it does not close the database.
    resetError();
  }

  public abstract boolean closeDatabase();

  public abstract void closeResources();

  public abstract boolean isDatabaseOpen();

  public boolean isConnected() {
    return isDatabaseOpen();
  }

  // ---------------------------------------------------------------- execution

  /**
   * Execute un ordre ; avec bResultat, son resultat est garde pour {@link #fetchRows} ou
   * {@link #readRow}.
   */
  public abstract boolean executeSql(String requete, boolean bResultat);

  /** Execute un ordre avec ses parametres (marqueurs ?). */
  public abstract boolean execute(String requete, int typeCurseur, Object[] parametres);

  /** Execute chaque ordre ; s'arrete au premier qui echoue. */
  public boolean executeBatch(String[] requetes) {
    // An empty array returns true. Statements before a failing one stay executed, and the error
    // state is whatever that executeSql call left.
    for (int i = 0; i < requetes.length; i++) {
      // false: no result is kept for these statements.
      if (!executeSql(requetes[i], false)) {
        return false;
      }
    }
    return true;
  }

  public abstract boolean executeUpdate(String requete, int typeCurseur);

  /** Execute un ordre d'insertion avec ses parametres ; son identifiant est {@link #getLastInsertId()}. */
  public abstract boolean executeWithParams(String requete, Object[] parametres);

  public abstract Object getLastInsertId();

  /** MAX(cle)+1 dans la table, -1 en cas d'erreur. */
  public abstract long computeNextId(Table table, Column cle);

  /** Lit toutes les lignes du resultat en cours dans le tampon ; rend leur nombre (-1 : erreur). */
  public abstract int fetchRows(Table table, ResultBuffer tampon);

  /**
   * Lit la ligne de rang premier (1 : la premiere) du resultat en cours.
   *
   * @param rubriques rubriques (Column) a lire, chacune rangee a son indice
   * @param taille taille de la ligne rendue
   */
  public abstract Object[] readRow(Object[] rubriques, int taille, int premier);

  /** Valeur entiere de la colonne (1 : la premiere) de la ligne suivante du resultat. */
  public abstract Integer fetchIntValue(int colonne, boolean bFermer);

  public abstract boolean beginTransaction();

  public abstract boolean commitTransaction();

  public abstract boolean rollbackTransaction();

  // ---------------------------------------------------------------- erreurs

  public int getErrorCode() {
    return m_codeErreur;
  }

  public String getErrorMessage() {
    return m_messageErreur;
  }

  protected void resetError() {
    m_codeErreur = 0;
    m_messageErreur = "";
  }

  // ---------------------------------------------------------------- SQL du moteur

  /** Le moteur sait stocker cette rubrique. */
  public boolean isSupported(Table table, Column rubrique) {
    return true;
  }

  /** Prefixe des noms d'objets de la base. */
  public String getPrefix() {
    return "";
  }

  public boolean supportsJoins() {
    return false;
  }

  public boolean supportsUpdate() {
    return false;
  }

  /** Ordres de creation de la table (CREATE TABLE puis ses index). */
  public abstract String[] buildColumnNames(Table table);

  /** Definition SQL d'une colonne dans le CREATE TABLE. */
  public abstract String buildClause(Table table, Column rubrique);

  /** SELECT par pages (a partir de la ligne debut, nombre lignes). */
  public abstract String buildLongQueryString(String colonnes, String source, String groupBy, String orderBy, long lignes,
      long debut, String requeteBase, boolean bPremiere);

  /** SELECT d'au plus limite lignes (-1 : sans limite). */
  public abstract String buildQueryString(String colonnes, String source, String groupBy, String orderBy, int limite);

  /**
   * Nom SQL du type universel HF d'une rubrique.
   */
  public String getSqlTypeName(int typeUniversel) {
    // Type codes not listed here fall back to VARCHAR.
    switch (typeUniversel) {
    case 3:
    case 4:
    case 5:
    case 9:
    case 25:
    case 26:
    case 27:
    case 36:
    case 37:
      return "INTEGER";
    case 24:
    case 38:
      return "BIGINT";
    case 6:
    case 7:
    case 41:
      return "DOUBLE PRECISION";
    case 28:
    case 30:
      return "BLOB";
    default:
      return "VARCHAR";
    }
  }

  /** Valeur du moteur convertie pour le type universel de la rubrique. */
  public Object convertValue(Object valeur, int typeUniversel) {
    // The default returns the engine value unchanged; drivers override this when their values need
    // conversion.
    return valeur;
  }

  /** Nom d'objet (table, colonne) tel qu'il s'ecrit dans un ordre SQL du moteur. */
  public String formatIdentifier(String nom) {
    // The default leaves the name undelimited. getSqlName keeps the raw name if an override
    // returns null.
    return nom;
  }

  public String normalizeName(String nom, String prefixe) {
    return nom;
  }

  /**
   * Valeur ecrite en litteral SQL pour la rubrique : NULL, nombre tel quel, booleen en 1/0, texte
   * entre quotes (quotes doublees).
   *
   * @param nOptions inutilise (0)
   */
  public String formatValue(Column rubrique, Object valeur, int nOptions) {
    // A WL object is first unwrapped to its value. A null value gives NULL, and a numeric value is
    // written unquoted as its string.
    if (valeur instanceof WDObjet) {
      WDObjet wd = ((WDObjet) valeur).getValeur();
      if (wd.isNull()) {
        return "NULL";
      }
      if (wd.isNumerique()) {
        return wd.getString();
      }
      valeur = wd.getString();
    }
    if (valeur == null) {
      return "NULL";
    }
    // Java numbers are written as toString(), e.g. 2.5 -> 2.5.
    if (valeur instanceof Number) {
      return valeur.toString();
    }
    if (valeur instanceof Boolean) {
      // Booleans are written as the integers 1 and 0.
      return ((Boolean) valeur).booleanValue() ? "1" : "0";
    }
    // Everything else is quoted, with each single quote doubled as in standard SQL literals, e.g.
    // O'Brien -> 'O''Brien'.
    return "'" + valeur.toString().replace("'", "''") + "'";
  }
}
