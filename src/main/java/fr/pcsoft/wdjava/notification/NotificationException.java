package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.errors.BaseException;

/**
 * Erreur d'envoi, de modification ou de suppression d'une notification.
 */
public class NotificationException extends BaseException {
  /**
   * Carries only a message, with no system error code.
   */
  public NotificationException(String message) {
    super(message);
  }
}
