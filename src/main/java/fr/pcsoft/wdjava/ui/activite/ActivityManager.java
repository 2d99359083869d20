package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Acces a l'activite au premier plan (suivie par {@link ApplicationManager}).
 */
public final class ActivityManager {

  private ActivityManager() {
  }

  /**
   * Activite au premier plan (la derniere creee ou reprise), ou null.
   */
  public static Activity getCurrentActivity() {
    return ApplicationManager.getInstance().getActiviteEnCours();
  }
}
