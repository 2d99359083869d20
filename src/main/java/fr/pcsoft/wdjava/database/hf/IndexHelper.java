package fr.pcsoft.wdjava.database.hf;

import java.util.Iterator;

/**
 * Ordres SQL de creation des index d'un fichier.
 */
public final class IndexHelper {

  private IndexHelper() {
  }

  /**
   * CREATE [UNIQUE] INDEX sur la rubrique (ou sur les composantes d'une cle composee) ; null si la
   * rubrique n'est pas indexee ou est la cle primaire (indexee par sa definition).
   */
  public static String createIndexStatement(Table table, Column rubrique) {
    // The primary key is indexed by its own definition, so it gets no separate statement.
    if (!rubrique.isIndexed() || rubrique.isPrimaryKey()) {
      return null;
    }
    StringBuilder sql = new StringBuilder("CREATE ");
    if (rubrique.isUniqueKey()) {
      sql.append("UNIQUE ");
    }
    String nomTable = table.getSqlName(false, null);
    // The index name is table_column, undelimited; a composite key uses its own name. Example:
    // table T with composite key Cle on Nom ascending and Date descending gives CREATE INDEX T_Cle
    // ON T (Nom, Date DESC).
    sql.append("INDEX ").append(nomTable).append('_').append(rubrique.getSqlName(false, null));
    sql.append(" ON ").append(nomTable).append(" (");
    if (rubrique.isComposite()) {
      for (Iterator<String> it = rubrique.getComponents().keySet().iterator(); it.hasNext();) {
        String composante = it.next();
        sql.append(composante);
        // false means descending. Ascending is the SQL default, so nothing is appended for it.
        if (!rubrique.getComponents().get(composante)) {
          sql.append(" DESC");
        }
        if (it.hasNext()) {
          sql.append(", ");
        }
      }
    } else {
      sql.append(rubrique.getSqlName(false, null));
    }
    return sql.append(')').toString();
  }
}
