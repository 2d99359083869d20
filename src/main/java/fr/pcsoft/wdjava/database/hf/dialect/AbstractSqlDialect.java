package fr.pcsoft.wdjava.database.hf.dialect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.ColumnUtils;
import fr.pcsoft.wdjava.database.hf.IndexHelper;
import fr.pcsoft.wdjava.database.hf.ResultBuffer;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.requete.parsing.SqlParser;

/**
 * Pilote SQL sur une connexion JDBC. Les dialectes donnent le SQL de leur moteur (definition des
 * colonnes, creation des tables, selection par pages, nom des types, delimiteurs) et la conversion
 * de ses erreurs en codes HF ({@link #mapErrorCode(SQLException)}).
 */
public abstract class AbstractSqlDialect extends ColumnUtils {
  /** Connexion JDBC ouverte (null : pas de connexion). */
  protected Connection connection = null;
  /** Code d'erreur du moteur pour la derniere erreur. */
  protected int errorCode = 0;
  /** Message du moteur pour la derniere erreur. */
  protected String errorMessage = "";

  /**
   * Only one statement and one result are open at a time; each execution closes the previous pair
   * first.
   */
  private Statement m_statement = null;
  private ResultSet m_resultat = null;
  /**
   * Left unchanged when an insert fails, so it still holds the key of the last successful insert.
   */
  private Object m_dernierId = null;

  // ---------------------------------------------------------------- SQL du dialecte

  /** Analyseur du SQL du dialecte (null : le dialecte n'en donne pas). */
  public SqlParser createParser() {
    return null;
  }

  /** La colonne est auto-incrementee dans la table de la base. */
  public abstract boolean hasAutoIncrement(Table table, Column column);

  /** Nombre de valeurs de la colonne dans la table (-1 : erreur). */
  public abstract long count(Table table, Column column);

  /** Ordres de creation de la table (CREATE TABLE puis ordres de chaque colonne). */
  public abstract String[] createStatements(Table table);

  /** Definition de la colonne dans le CREATE TABLE. */
  public abstract String columnDefinition(Table table, Column column);

  /** Ordre a executer apres le CREATE TABLE pour la colonne (creation de son index), ou null. */
  public String additionalStatement(Table table, Column column) {
    return IndexHelper.createIndexStatement(table, column);
  }

  /** Nom SQL du type universel HF. */
  public String typeName(int columnType) {
    return super.getSqlTypeName(columnType);
  }

  /** Delimiteur des noms du moteur ("" si les noms ne sont pas delimites). */
  public String getQuoteString() {
    if (connection != null) {
      try {
        String quote = connection.getMetaData().getIdentifierQuoteString();
        // JDBC gives a space when the engine does not delimit names; it is turned into "".
        return quote == null || quote.trim().length() == 0 ? "" : quote;
      } catch (SQLException e) {
        setError(e);
      }
    }
    // With no connexion, or when the metadata call fails, the double quote is used.
    return "\"";
  }

  /** Nom delimite pour le moteur. */
  public String quoteName(String valueArg) {
    String quote = getQuoteString();
    return quote + valueArg + quote;
  }

  /** Valeur qualifiee par un nom (selon le dialecte) ; sans qualification : la valeur. */
  public String quoteIdentifier(String valueArg, String nameArg) {
    return valueArg;
  }

  /** Valeur par defaut d'une colonne sans valeur par defaut decrite. */
  public Object getDefaultValue() {
    return null;
  }

  /** URL JDBC de la base : ici la source telle quelle. */
  public String buildUrl(String retourArg, String useridArg, String passwordArg, String hostnameArg, int portArg) {
    return retourArg;
  }

  /**
   * SELECT par pages : sans decalage, les limitArg premieres lignes ; le dialecte generique ne sait
   * pas sauter de lignes ("" si offsetArg > 0).
   */
  public String buildQuery(String placeArg, String whatArg, String ouArg, String groupByArg, long offsetArg, long limitArg,
      String orderedByArg, boolean distinctArg) {
    // Only the first page can be expressed: an offset of 10 gives "", an offset of 0 with limit 20
    // gives "SELECT ... FETCH FIRST 20 ROWS ONLY".
    return offsetArg == 0 ? buildQueryString(placeArg, whatArg, ouArg, groupByArg, (int) limitArg) : "";
  }

  public boolean supportsBatch() {
    return false;
  }

  public boolean supportsCatalog() {
    return false;
  }

  public boolean supportsTransactions() {
    return true;
  }

  /** Code HF d'une erreur du moteur (99 : erreur du moteur). */
  protected int mapErrorCode(SQLException sqlException) {
    return 99;
  }

  /** Valeur d'une colonne date-heure du resultat. */
  protected Object readTimestamp(Column column, ResultSet result, int index) throws SQLException {
    return result.getString(index);
  }

  // ---------------------------------------------------------------- connexion

  /**
   * Ouvre la connexion JDBC : retourArg est l'URL (une source qui n'est pas une URL jdbc: passe par
   * {@link #buildUrl}), hostnameArg le nom de la base.
   */
  public boolean connect(String retourArg, String useridArg, String passwordArg, String hostnameArg, String optionsArg) {
    // Closes any previous connexion and its result before opening a new one.
    closeResources();
    // A source that is already a jdbc: URL is used as is; otherwise buildUrl gets port -1.
    String url = retourArg.startsWith("jdbc:") ? retourArg : buildUrl(retourArg, useridArg, passwordArg, hostnameArg, -1);
    try {
      String driver = getDriverName();
      if (driver != null && driver.length() > 0) {
        Class.forName(driver);
      }
      connection = DriverManager.getConnection(url, useridArg, passwordArg);
    } catch (ClassNotFoundException e) {
      // No SQLException here, so the code and message are set directly.
      m_codeErreur = 99;
      errorMessage = m_messageErreur = e.toString();
      return false;
    } catch (SQLException e) {
      setError(e);
      return false;
    }
    // The base name is kept only after a successful connexion.
    m_nomBase = hostnameArg;
    resetError();
    return true;
  }

  @Override
  public boolean open(String chemin, String utilisateur, String motPasse, String nomBase, String servAdrPort) {
    return connect(chemin, utilisateur, motPasse, nomBase, servAdrPort);
  }

  @Override
  public String getDatabaseType() {
    try {
      return connection != null ? connection.getMetaData().getDatabaseProductName() : "";
    } catch (SQLException e) {
      setError(e);
      return "";
    }
  }

  @Override
  public boolean isDatabaseOpen() {
    try {
      return connection != null && !connection.isClosed();
    } catch (SQLException e) {
      return false;
    }
  }

  @Override
  public boolean closeDatabase() {
    closeResult();
    if (connection == null) {
      return true;
    }
    try {
      // The field is cleared only if close succeeds; on failure the connexion stays referenced and
      // isDatabaseOpen may still report it open.
      connection.close();
      connection = null;
      return true;
    } catch (SQLException e) {
      setError(e);
      return false;
    }
  }

  @Override
  public void closeResources() {
    closeDatabase();
  }

  @Override
  public void release() {
    super.release();
    closeResources();
  }

  // ---------------------------------------------------------------- execution

  @Override
  public boolean executeSql(String requete, boolean bResultat) {
    closeResult();
    try {
      m_statement = connection.createStatement();
      boolean bSelection = m_statement.execute(requete);
      // With bResultat false, even a SELECT is closed at once and no rows can be fetched.
      if (bResultat && bSelection) {
        m_resultat = m_statement.getResultSet();
      } else {
        closeResult();
      }
    } catch (SQLException e) {
      setError(e);
      closeResult();
      return false;
    }
    resetError();
    return true;
  }

  /** Execute la requete apres avoir demande au plus wantedRows lignes (0 : toutes) ; garde le resultat. */
  public boolean executeWithLimit(String baseSql, int wantedRows) {
    closeResult();
    try {
      m_statement = connection.createStatement();
      if (wantedRows > 0) {
        // 0 or a negative count means no limit; setMaxRows silently drops extra rows.
        m_statement.setMaxRows(wantedRows);
      }
      if (m_statement.execute(baseSql)) {
        m_resultat = m_statement.getResultSet();
      }
    } catch (SQLException e) {
      setError(e);
      closeResult();
      return false;
    }
    resetError();
    return true;
  }

  @Override
  public boolean execute(String requete, int typeCurseur, Object[] parametres) {
    // Without parameters, a plain statement is used and its result is kept.
    if (parametres == null || parametres.length == 0) {
      return executeSql(requete, true);
    }
    closeResult();
    try {
      PreparedStatement ordre = connection.prepareStatement(requete);
      m_statement = ordre;
      bind(ordre, parametres);
      if (ordre.execute()) {
        m_resultat = ordre.getResultSet();
      }
    } catch (SQLException e) {
      setError(e);
      closeResult();
      return false;
    }
    resetError();
    return true;
  }

  @Override
  public boolean executeUpdate(String requete, int typeCurseur) {
    return executeSql(requete, false);
  }

  @Override
  public boolean executeWithParams(String requestArg, Object[] paramArg) {
    closeResult();
    PreparedStatement ordre = null;
    try {
      // The statement is closed in finally and never stored in m_statement, so it leaves no open
      // result.
      ordre = connection.prepareStatement(requestArg, Statement.RETURN_GENERATED_KEYS);
      if (paramArg != null) {
        bind(ordre, paramArg);
      }
      ordre.executeUpdate();
      ResultSet cles = ordre.getGeneratedKeys();
      // An insert that generates no key sets the last id to null.
      m_dernierId = cles.next() ? cles.getObject(1) : null;
      cles.close();
    } catch (SQLException e) {
      setError(e);
      return false;
    } finally {
      close(ordre);
    }
    resetError();
    return true;
  }

  @Override
  public Object getLastInsertId() {
    return m_dernierId;
  }

  @Override
  public long computeNextId(Table table, Column cle) {
    Statement ordre = null;
    try {
      ordre = connection.createStatement();
      ResultSet max = ordre.executeQuery("SELECT MAX(" + cle.getSqlName(true, this) + ") FROM " + table.getSqlName(true, this));
      // getLong gives 0 for the NULL MAX of an empty table, so the first id is 1; a maximum of 41
      // gives 42. -1 means an error.
      long id = max.next() ? max.getLong(1) : 0;
      return id + 1;
    } catch (SQLException e) {
      setError(e);
      return -1;
    } finally {
      close(ordre);
    }
  }

  @Override
  public int fetchRows(Table table, ResultBuffer tampon) {
    if (m_resultat == null) {
      return 0;
    }
    int n = 0;
    try {
      while (m_resultat.next()) {
        // The row holds every column; ignored ones stay null. The result's columns must be the
        // non-ignored ones in column order, since the SQL index only counts those.
        Object[] ligne = new Object[table.getColumns().size()];
        int i = 1;
        for (Column rubrique : table.getColumns().values()) {
          if (!rubrique.isIgnored()) {
            ligne[rubrique.getIndex()] = readColumn(rubrique, i++);
          }
        }
        // Returns the number of rows added; -1 on error, in which case the rows already added stay
        // in the buffer.
        tampon.addRow(ligne, n++);
      }
    } catch (SQLException e) {
      setError(e);
      n = -1;
    } finally {
      // The result is always closed, so a second fetch without a new execution returns 0.
      closeResult();
    }
    return n;
  }

  @Override
  public Object[] readRow(Object[] rubriques, int taille, int premier) {
    if (m_resultat == null) {
      return null;
    }
    try {
      // premier is the number of next() calls: 1 reads the first row; with 0 the cursor is still
      // before the first row and the read fails, giving null.
      for (int i = 0; i < premier; i++) {
        if (!m_resultat.next()) {
          return null;
        }
      }
      Object[] ligne = new Object[taille];
      int indexSql = 1;
      for (Object o : rubriques) {
        Column rubrique = (Column) o;
        if (!rubrique.isIgnored()) {
          ligne[rubrique.getIndex()] = readColumn(rubrique, indexSql++);
        }
      }
      resetError();
      return ligne;
    } catch (SQLException e) {
      setError(e);
      return null;
    } finally {
      // Closed whatever happens: only one row can be read per execution.
      closeResult();
    }
  }

  @Override
  public Integer fetchIntValue(int colonne, boolean bFermer) {
    if (m_resultat == null) {
      return null;
    }
    try {
      return m_resultat.next() ? Integer.valueOf(m_resultat.getInt(colonne)) : null;
    } catch (SQLException e) {
      setError(e);
      return null;
    } finally {
      // bFermer false keeps the result open so later calls read the following rows.
      if (bFermer) {
        closeResult();
      }
    }
  }

  @Override
  public boolean beginTransaction() {
    if (!supportsTransactions()) {
      return false;
    }
    try {
      // Turning off auto-commit is what opens the transaction; finTransaction uses it to tell
      // whether one is open.
      connection.setAutoCommit(false);
      return true;
    } catch (SQLException e) {
      setError(e);
      return false;
    }
  }

  @Override
  public boolean commitTransaction() {
    return finTransaction(true);
  }

  @Override
  public boolean rollbackTransaction() {
    return finTransaction(false);
  }

  private boolean finTransaction(boolean bValide) {
    try {
      // Commit or rollback without a prior beginTransaction returns false and does nothing.
      if (connection.getAutoCommit()) {
        return false;
      }
      if (bValide) {
        connection.commit();
      } else {
        connection.rollback();
      }
      // Reached only if commit or rollback succeeded; on failure auto-commit stays off and the
      // transaction stays open.
      connection.setAutoCommit(true);
      return true;
    } catch (SQLException e) {
      setError(e);
      return false;
    }
  }

  // ---------------------------------------------------------------- SQL du moteur

  @Override
  public String[] buildColumnNames(Table table) {
    return createStatements(table);
  }

  @Override
  public String buildClause(Table table, Column rubrique) {
    return columnDefinition(table, rubrique);
  }

  @Override
  public String buildLongQueryString(String colonnes, String source, String groupBy, String orderBy, long lignes, long debut,
      String requeteBase, boolean bPremiere) {
    // The start is passed before the row count, which is the reverse of this method's own
    // parameter order.
    return buildQuery(colonnes, source, groupBy, orderBy, debut, lignes, requeteBase, bPremiere);
  }

  /** SELECT colonnes FROM source groupBy orderBy, limite par FETCH FIRST n ROWS ONLY (SQL:2008). */
  @Override
  public String buildQueryString(String colonnes, String source, String groupBy, String orderBy, int limite) {
    // groupBy and orderBy are appended with no separator, so each must carry its own leading
    // space, or be "".
    StringBuilder sql = new StringBuilder("SELECT ").append(colonnes).append(" FROM ").append(source).append(groupBy)
        .append(orderBy);
    // Any negative limit leaves out the clause; 0 still adds "FETCH FIRST 0 ROWS ONLY".
    if (limite > -1) {
      sql.append(" FETCH FIRST ").append(limite).append(" ROWS ONLY");
    }
    return sql.toString();
  }

  @Override
  public String getSqlTypeName(int typeUniversel) {
    return typeName(typeUniversel);
  }

  @Override
  public String formatIdentifier(String nom) {
    return quoteName(nom);
  }

  // ---------------------------------------------------------------- outils

  /** Lie les parametres : une valeur WL par sa valeur (binaire pour un memo binaire). */
  private static void bind(PreparedStatement ordre, Object[] parametres) throws SQLException {
    // JDBC parameters start at 1, so parameter i is bound at i + 1.
    for (int i = 0; i < parametres.length; i++) {
      Object p = parametres[i];
      if (p instanceof WDObjet) {
        WDObjet valeur = ((WDObjet) p).getValeur();
        if (valeur.isNull()) {
          ordre.setObject(i + 1, null);
        } else if (valeur.isMemoBinaire()) {
          ordre.setBytes(i + 1, valeur.getDonneeBinaire());
        } else {
          ordre.setString(i + 1, valeur.getString());
        }
      } else {
        ordre.setObject(i + 1, p);
      }
    }
  }

  private Object readColumn(Column rubrique, int index) throws SQLException {
    Object valeur;
    switch (rubrique.getType()) {
    case 28:
    case 30:
      valeur = m_resultat.getBytes(index);
      break;
    case 34:
      valeur = readTimestamp(rubrique, m_resultat, index);
      break;
    default:
      valeur = m_resultat.getObject(index);
    }
    // wasNull refers to the last column read, so it must come right after the read above; a SQL
    // NULL gives null without conversion.
    return m_resultat.wasNull() ? null : convertValue(valeur, rubrique.getType());
  }

  /** Garde l'erreur du moteur et son code HF. */
  protected void setError(SQLException e) {
    // errorCode is set before mapErrorCode runs, so a dialect can map it.
    errorCode = e.getErrorCode();
    errorMessage = e.getLocalizedMessage();
    m_codeErreur = mapErrorCode(e);
    m_messageErreur = errorMessage;
  }

  private void closeResult() {
    if (m_resultat != null) {
      try {
        m_resultat.close();
      } catch (SQLException e) {
        // resultat deja ferme
      }
      m_resultat = null;
    }
    // The statement is closed after its result, even when closing the result fails.
    close(m_statement);
    m_statement = null;
  }

  private static void close(Statement ordre) {
    if (ordre != null) {
      try {
        ordre.close();
      } catch (SQLException e) {
        // ordre deja ferme
      }
    }
  }
}
