package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Analyseur du SQL d'un dialecte ({@link fr.pcsoft.wdjava.database.hf.dialect.AbstractSqlDialect#createParser()}).
 */
public interface SqlParser {
}
