package fr.pcsoft.wdjava.core.errors;

/**
 * Exception disposant d'un code d'erreur.
 */
public class CodedException extends BaseException {
  /**
   * Constructeur.
   *
   * @param sMessage
   *          Message de descriptif de l'erreur
   * @param iCode
   *          Code d'erreur
   */
  public CodedException(String sMessage, int iCode) {
    super(sMessage);
    this.code = iCode;
  }

  /**
   * Constructeur avec un message vide.
   */
  public CodedException() {
    super("");
  }

  /**
   * Constructeur avec message et détail.
   *
   * @param message
   *          le message
   * @param detail
   *          le détail
   */
  public CodedException(String message, String detail) {
    super(message, detail);
  }

  /**
   * Constructeur avec message.
   *
   * @param message
   *          le message
   */
  public CodedException(String message) {
    super(message);
  }

  @Override
  public int getErrorCode() {
    return this.code;
  }

  /**
   * code de l'erreur.
   */
  private int code = 0;

}
