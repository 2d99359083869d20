package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.content.Context;

/**
 * Collection de procedures d'un projet Android : donne acces a l'activite en cours et au contexte
 * de l'application (procedures natives Java).
 */
public abstract class WDCollProcAndroid extends WDCollProc {

  /**
   * Activite au premier plan, ou null.
   */
  public static Activity getActiviteEnCours() {
    // Null when no activity has been created or resumed, or when the current one was destroyed.
    return ApplicationManager.getInstance().getActiviteEnCours();
  }

  /**
   * Contexte de l'application.
   */
  public static Context getContexteApplication() {
    // Can be null before initApplication() when the process application cannot be found.
    return ApplicationManager.getInstance().getContext();
  }
}
