package fr.pcsoft.wdjava.database.hf.dialect;

import java.sql.SQLException;
import java.util.Iterator;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;

/**
 * Dialecte SQL dont le moteur a ses propres codes d'erreur ({@link #mapErrorCode()} lit
 * {@link #errorCode}), sa syntaxe de limite et de pages, et sa creation de table avec ses index.
 * Le pilote JDBC est celui de {@link AbstractSqlDialect} : ses ordres sont ceux de ce dialecte.
 */
public abstract class AbstractDialect extends AbstractSqlDialect {

  /** Nom delimite pour le moteur (null : nom tel quel). */
  public abstract String prefixQuery(String id);

  /** La colonne est auto-incrementee dans la table de la base. */
  public abstract boolean isAutoIncrement(Table table, Column col);

  /** Ordres de creation de la table et de ses index. */
  public abstract String[] createTableStatements(Table table);

  /** SELECT d'au plus limit lignes. */
  public abstract String buildLimitClause(String clause, String where, String groupBy, String orderBy, int limit);

  /** SELECT de rowCount lignes a partir de la ligne start. */
  public abstract String buildRangeQuery(String clause, String where, String groupBy, String orderBy, long start, long rowCount,
      String baseSql, boolean bFirstQuery);

  /** Nombre de valeurs de la colonne dans la table (-1 : erreur). */
  public abstract long countRows(Table table, Column col);

  /** Pilote JDBC enregistre de lui-meme (JDBC 4) : pas de classe a charger. */
  @Override
  public String getDriverName() {
    // An empty name makes connect skip Class.forName.
    return "";
  }

  /** Code HF de l'erreur du moteur {@link #errorCode} (99 : erreur du moteur). */
  public int mapErrorCode() {
    // Subclasses override this no-argument version and read errorCode, which
    // mapErrorCode(SQLException) sets just before calling it.
    return 99;
  }

  /** Le moteur sait modifier la structure d'une table (ALTER TABLE). */
  public boolean supportsAlter() {
    return false;
  }

  /** Separateur des elements d'une liste SQL. */
  public String getSeparator() {
    return ", ";
  }

  /** Liste des colonnes de la table, separees par {@link #getSeparator()}. */
  public String columnList(Table table) {
    // The separator goes only between names; a table with no columns gives "".
    StringBuilder liste = new StringBuilder();
    for (Iterator<Column> it = table.getColumns().values().iterator(); it.hasNext();) {
      liste.append(it.next().getSqlName(true, this));
      if (it.hasNext()) {
        liste.append(getSeparator());
      }
    }
    return liste.toString();
  }

  @Override
  protected int mapErrorCode(SQLException sqlException) {
    // Stored here as well as in setError, so the engine code is in place before the no-argument
    // version reads it.
    errorCode = sqlException.getErrorCode();
    return mapErrorCode();
  }

  @Override
  public boolean hasAutoIncrement(Table table, Column column) {
    return isAutoIncrement(table, column);
  }

  @Override
  public long count(Table table, Column column) {
    return countRows(table, column);
  }

  @Override
  public String[] createStatements(Table table) {
    return createTableStatements(table);
  }

  @Override
  public String buildQuery(String placeArg, String whatArg, String ouArg, String groupByArg, long offsetArg, long limitArg,
      String orderedByArg, boolean distinctArg) {
    // Arguments pass through in the same positions; buildLongQueryString has already moved the
    // start before the row count.
    return buildRangeQuery(placeArg, whatArg, ouArg, groupByArg, offsetArg, limitArg, orderedByArg, distinctArg);
  }

  @Override
  public String buildQueryString(String colonnes, String source, String groupBy, String orderBy, int limite) {
    return buildLimitClause(colonnes, source, groupBy, orderBy, limite);
  }

  @Override
  public String quoteName(String valueArg) {
    String nom = prefixQuery(valueArg);
    // A null from prefixQuery means the name is used with no delimiter at all.
    return nom != null ? nom : valueArg;
  }
}
