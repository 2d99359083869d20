package fr.pcsoft.wdjava.database.hf.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * STAND-IN for the native HF engine, which can't be had: one SQLite database of the stand-in (see
 * {@link HFEngine}). Each HF file is a table of it, the record number is the SQLite rowid and an
 * automatic identifier is an INTEGER PRIMARY KEY AUTOINCREMENT column. Values are always passed as
 * SQL parameters; only table and column names are written into the SQL text (quoted).
 */
public final class HFBase {
  private final SQLiteDatabase m_db;

  HFBase(SQLiteDatabase db) {
    m_db = db;
  }

  boolean isOuverte() {
    return m_db.isOpen();
  }

  /**
   * True if the file (table) exists, whatever the case of its name.
   */
  public boolean existeFichier(String nom) {
    Cursor c = m_db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE",
        new String[] { nom });
    try {
      return c.moveToFirst();
    } finally {
      c.close();
    }
  }

  /**
   * True if the file has exactly these items (names whatever their case, in any order) with these
   * types.
   */
  public boolean isStructureIdentique(String nom, String[] rubriques, int[] types) {
    Cursor c = m_db.rawQuery("PRAGMA table_info(" + quote(nom) + ")", null);
    try {
      int n = 0;
      while (c.moveToNext()) {
        String colonne = c.getString(1);
        String type = c.getString(2).toUpperCase(Locale.ROOT);
        boolean pk = c.getInt(5) != 0;
        int i = indexOf(rubriques, colonne);
        if (i < 0 || !getTypeSQL(types[i]).startsWith(type) || pk != (types[i] == HFEngine.TYPE_IDAUTO)) {
          return false;
        }
        n++;
      }
      return n == rubriques.length;
    } finally {
      c.close();
    }
  }

  /**
   * Creates the file with its items and the indexes of its keys.
   */
  public void creeFichier(String nom, String[] rubriques, int[] types, int[] cles) {
    m_db.beginTransaction();
    try {
      creeTable(nom, nom, rubriques, types);
      creeIndex(nom, rubriques, types, cles);
      m_db.setTransactionSuccessful();
    } finally {
      m_db.endTransaction();
    }
  }

  /**
   * Gives the file this new structure and keeps its records: the items found in both structures
   * keep their values, the new ones take their default value.
   */
  public void modifieStructure(String nom, String[] rubriques, int[] types, int[] cles) {
    List<String> anciennes = new ArrayList<String>();
    Cursor c = m_db.rawQuery("PRAGMA table_info(" + quote(nom) + ")", null);
    try {
      while (c.moveToNext()) {
        anciennes.add(c.getString(1));
      }
    } finally {
      c.close();
    }
    StringBuilder dest = new StringBuilder();
    StringBuilder source = new StringBuilder();
    for (String rubrique : rubriques) {
      for (String ancienne : anciennes) {
        if (ancienne.equalsIgnoreCase(rubrique)) {
          if (dest.length() > 0) {
            dest.append(',');
            source.append(',');
          }
          dest.append(quote(rubrique));
          source.append(quote(ancienne));
        }
      }
    }
    String temp = nom + "_hfmodif";
    m_db.beginTransaction();
    try {
      creeTable(temp, nom, rubriques, types);
      if (dest.length() > 0) {
        m_db.execSQL("INSERT INTO " + quote(temp) + " (" + dest + ") SELECT " + source + " FROM " + quote(nom));
      }
      m_db.execSQL("DROP TABLE " + quote(nom));
      m_db.execSQL("ALTER TABLE " + quote(temp) + " RENAME TO " + quote(nom));
      creeIndex(nom, rubriques, types, cles);
      m_db.setTransactionSuccessful();
    } finally {
      m_db.endTransaction();
    }
  }

  /**
   * Reads one record in the order of the item tri (null: record number order), forwards (or
   * backwards if arriere): the first one if apres is null, else the one that follows the position
   * apres = {value of tri, record number}.
   *
   * @return the values of the items, then the record number; null if there is none.
   */
  public Object[] lit(String nom, String[] rubriques, String tri, boolean arriere, Object[] apres) {
    String sens = arriere ? " DESC" : "";
    String comp = arriere ? " < " : " > ";
    StringBuilder sql = selectFrom(nom, rubriques);
    String[] args = null;
    if (apres != null) {
      if (tri == null) {
        sql.append(" WHERE rowid").append(comp).append('?');
        args = new String[] { texte(apres[1]) };
      } else {
        sql.append(" WHERE ").append(quote(tri)).append(comp).append("?1 OR (").append(quote(tri))
            .append(" = ?1 AND rowid").append(comp).append("?2)");
        args = new String[] { texte(apres[0]), texte(apres[1]) };
      }
    }
    sql.append(" ORDER BY ");
    if (tri != null) {
      sql.append(quote(tri)).append(sens).append(", ");
    }
    sql.append("rowid").append(sens).append(" LIMIT 1");
    return premiereLigne(sql.toString(), args);
  }

  /**
   * Reads the first record, in the order of the item, whose item equals the value (identique) or,
   * for a text item, starts with it (generic search).
   *
   * @return the values of the items, then the record number; null if there is none.
   */
  public Object[] recherche(String nom, String[] rubriques, String rubrique, Object valeur, boolean identique) {
    StringBuilder sql = selectFrom(nom, rubriques);
    String col = quote(rubrique);
    if (identique || !(valeur instanceof String)) {
      sql.append(" WHERE ").append(col).append(" = ?1");
    } else {
      sql.append(" WHERE substr(").append(col).append(", 1, length(?1)) = ?1");
    }
    sql.append(" ORDER BY ").append(col).append(", rowid LIMIT 1");
    return premiereLigne(sql.toString(), new String[] { texte(valeur) });
  }

  /**
   * Adds a record with these item values.
   *
   * @return its record number
   */
  public long ajoute(String nom, String[] rubriques, Object[] valeurs) {
    StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(nom)).append(" (");
    StringBuilder params = new StringBuilder();
    for (int i = 0; i < rubriques.length; i++) {
      if (i > 0) {
        sql.append(',');
        params.append(',');
      }
      sql.append(quote(rubriques[i]));
      params.append('?');
    }
    sql.append(") VALUES (").append(params).append(')');
    SQLiteStatement st = m_db.compileStatement(sql.toString());
    try {
      lie(st, valeurs);
      return st.executeInsert();
    } finally {
      st.close();
    }
  }

  /**
   * Writes these item values into the record numEnr.
   */
  public void modifie(String nom, long numEnr, String[] rubriques, Object[] valeurs) {
    StringBuilder sql = new StringBuilder("UPDATE ").append(quote(nom)).append(" SET ");
    for (int i = 0; i < rubriques.length; i++) {
      if (i > 0) {
        sql.append(',');
      }
      sql.append(quote(rubriques[i])).append(" = ?");
    }
    sql.append(" WHERE rowid = ?");
    SQLiteStatement st = m_db.compileStatement(sql.toString());
    try {
      lie(st, valeurs);
      st.bindLong(valeurs.length + 1, numEnr);
      st.executeUpdateDelete();
    } finally {
      st.close();
    }
  }

  /**
   * Runs a query given as SQL text, as it is.
   *
   * @param colonnes
   *          receives the names of the result columns
   * @return the rows
   */
  public List<Object[]> executeRequete(String sql, List<String> colonnes) {
    List<Object[]> lignes = new ArrayList<Object[]>();
    Cursor c = m_db.rawQuery(sql, null);
    try {
      for (String colonne : c.getColumnNames()) {
        colonnes.add(colonne);
      }
      while (c.moveToNext()) {
        lignes.add(ligne(c, c.getColumnCount()));
      }
    } finally {
      c.close();
    }
    return lignes;
  }

  private void creeTable(String table, String nom, String[] rubriques, int[] types) {
    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(table)).append(" (");
    for (int i = 0; i < rubriques.length; i++) {
      if (i > 0) {
        sql.append(", ");
      }
      sql.append(quote(rubriques[i])).append(' ').append(getTypeSQL(types[i]));
      if (types[i] == HFEngine.TYPE_TEXTE) {
        sql.append(" DEFAULT ''");
      } else if (types[i] != HFEngine.TYPE_IDAUTO) {
        sql.append(" DEFAULT 0");
      }
    }
    m_db.execSQL(sql.append(')').toString());
  }

  private void creeIndex(String nom, String[] rubriques, int[] types, int[] cles) {
    for (int i = 0; i < rubriques.length; i++) {
      if (types[i] == HFEngine.TYPE_IDAUTO || cles[i] == HFEngine.CLE_AUCUNE) {
        continue;
      }
      m_db.execSQL("CREATE " + (cles[i] == HFEngine.CLE_UNIQUE ? "UNIQUE " : "") + "INDEX "
          + quote(nom + "_" + rubriques[i]) + " ON " + quote(nom) + " (" + quote(rubriques[i]) + ")");
    }
  }

  private static String getTypeSQL(int type) {
    switch (type) {
    case HFEngine.TYPE_IDAUTO:
      return "INTEGER PRIMARY KEY AUTOINCREMENT";
    case HFEngine.TYPE_TEXTE:
      return "TEXT";
    case HFEngine.TYPE_REEL:
      return "REAL";
    default:
      return "INTEGER";
    }
  }

  private static StringBuilder selectFrom(String nom, String[] rubriques) {
    StringBuilder sql = new StringBuilder("SELECT ");
    for (String rubrique : rubriques) {
      sql.append(quote(rubrique)).append(", ");
    }
    return sql.append("rowid FROM ").append(quote(nom));
  }

  private Object[] premiereLigne(String sql, String[] args) {
    Cursor c = m_db.rawQuery(sql, args);
    try {
      return c.moveToFirst() ? ligne(c, c.getColumnCount()) : null;
    } finally {
      c.close();
    }
  }

  private static Object[] ligne(Cursor c, int n) {
    Object[] valeurs = new Object[n];
    for (int i = 0; i < n; i++) {
      switch (c.getType(i)) {
      case Cursor.FIELD_TYPE_INTEGER:
        valeurs[i] = c.getLong(i);
        break;
      case Cursor.FIELD_TYPE_FLOAT:
        valeurs[i] = c.getDouble(i);
        break;
      case Cursor.FIELD_TYPE_BLOB:
        valeurs[i] = c.getBlob(i);
        break;
      case Cursor.FIELD_TYPE_NULL:
        valeurs[i] = null;
        break;
      default:
        valeurs[i] = c.getString(i);
      }
    }
    return valeurs;
  }

  private static void lie(SQLiteStatement st, Object[] valeurs) {
    for (int i = 0; i < valeurs.length; i++) {
      Object v = valeurs[i];
      if (v == null) {
        st.bindNull(i + 1);
      } else if (v instanceof Boolean) {
        st.bindLong(i + 1, ((Boolean) v) ? 1 : 0);
      } else if (v instanceof Long || v instanceof Integer) {
        st.bindLong(i + 1, ((Number) v).longValue());
      } else if (v instanceof Number) {
        st.bindDouble(i + 1, ((Number) v).doubleValue());
      } else if (v instanceof byte[]) {
        st.bindBlob(i + 1, (byte[]) v);
      } else {
        st.bindString(i + 1, v.toString());
      }
    }
  }

  private static String texte(Object v) {
    if (v instanceof Boolean) {
      return ((Boolean) v) ? "1" : "0";
    }
    return v == null ? "" : v.toString();
  }

  private static int indexOf(String[] noms, String nom) {
    for (int i = 0; i < noms.length; i++) {
      if (noms[i].equalsIgnoreCase(nom)) {
        return i;
      }
    }
    return -1;
  }

  private static String quote(String nom) {
    return "\"" + nom.replace("\"", "\"\"") + "\"";
  }
}
