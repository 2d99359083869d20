package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.dialect.AbstractSqlDialect;

/**
 * Analyseur du SQL standard, pour le dialecte qui le crée.
 */
public class StandardSqlParser implements SqlParser {
  /** Dialecte dont le SQL est analysé. */
  final AbstractSqlDialect dialect;

  /**
   * The dialect is kept as given, with no null check.
   */
  public StandardSqlParser(AbstractSqlDialect dialect) {
    this.dialect = dialect;
  }
}
