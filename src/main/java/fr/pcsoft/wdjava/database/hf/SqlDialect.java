package fr.pcsoft.wdjava.database.hf;

/**
 * Marque les classes qui produisent ou lisent du SQL pour un moteur donne (dialectes, generateur
 * SQL SQLite, lecteur de la description XML d'un contexte).
 */
public interface SqlDialect {
}
