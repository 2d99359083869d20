package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.errors.CodedException;

/**
 * Erreur d'accès à un fichier.
 */
public class FileException extends CodedException {
  /**
   * Constructeur.
   *
   * @param iCode
   *          code de l'erreur
   * @param sMessage
   *          message de l'erreur
   */
  public FileException(int iCode, String sMessage) {
    // CodedException takes the message first and the code second, the reverse of this constructor.
    super(sMessage, iCode);
  }

  /**
   * Constructeur.
   *
   * @param sMessage
   *          message de l'erreur
   * @param sDetail
   *          détail de l'erreur
   */
  public FileException(String sMessage, String sDetail) {
    // The detail is kept apart from the message.
    super(sMessage, sDetail);
  }

  /**
   * Constructeur.
   *
   * @param sMessage
   *          message de l'erreur
   */
  public FileException(String sMessage) {
    super(sMessage);
  }
}
