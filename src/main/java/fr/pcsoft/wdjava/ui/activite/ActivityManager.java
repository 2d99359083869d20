package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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

  /**
   * Activite au premier plan, sinon le contexte de l'application.
   */
  public static Context getCurrentContext() {
    Activity activite = getCurrentActivity();
    // Falls back to the application context when no activity is in front.
    return activite != null ? activite : ApplicationManager.getInstance().getContext();
  }

  /**
   * Demarre une activite depuis context (null : le contexte courant) ; hors d'une activite, dans une
   * nouvelle tache.
   */
  public static void startActivity(Intent intent, Context context) {
    if (context == null) {
      context = getCurrentContext();
    }
    // A context that is not an activity cannot start an activity in an existing task, so
    // FLAG_ACTIVITY_NEW_TASK is needed.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
