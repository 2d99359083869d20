package fr.pcsoft.wdjava.core.application.permission;

import fr.pcsoft.wdjava.core.errors.BaseException;

/**
 * Permission Android non accordee a l'application.
 */
public class PermissionException extends BaseException {
  /**
   * checkPermissions passes a message that names every refused permission.
   */
  public PermissionException(String message) {
    super(message);
  }
}
