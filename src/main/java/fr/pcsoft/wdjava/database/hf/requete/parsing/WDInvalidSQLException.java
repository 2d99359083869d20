package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * The SQL tree of a query can't be built.
 */
public class WDInvalidSQLException extends Exception {
  /**
   * Thrown by initArbre. getRacineArbreSQL turns the message into the detail of a WL error.
   */
  public WDInvalidSQLException(String message) {
    super(message);
  }
}
