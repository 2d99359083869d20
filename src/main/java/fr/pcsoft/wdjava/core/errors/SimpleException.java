package fr.pcsoft.wdjava.core.errors;

/**
 * Exception simple, constituée d'un seul message.
 */
public class SimpleException extends BaseException {
  /**
   * Constructeur.
   *
   * @param sMessage
   *          Message de descriptif de l'erreur
   */
  public SimpleException(String sMessage) {
    super(sMessage);
  }

}
