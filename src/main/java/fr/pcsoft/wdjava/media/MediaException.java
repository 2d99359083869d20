package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.errors.CodedException;

/**
 * Erreur d'une fonction multimedia (reconnaissance vocale...), avec le code d'erreur du systeme.
 */
public class MediaException extends CodedException {
  public MediaException(String message) {
    super(message);
  }

  /**
   * The code follows the message, the order CodedException takes.
   */
  public MediaException(String message, int code) {
    super(message, code);
  }
}
