package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.errors.BaseException;

/**
 * Erreur d'impression.
 */
public class PrintException extends BaseException {

  /**
   * @param message message de l'erreur
   * @param detail détail de l'erreur (message du système...)
   */
  public PrintException(String message, String detail) {
    // Passes both the message and the system detail to BaseException, which keeps them separately.
    super(message, detail);
  }

  public PrintException(String message) {
    super(message);
  }
}
