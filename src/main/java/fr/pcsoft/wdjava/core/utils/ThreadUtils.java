package fr.pcsoft.wdjava.core.utils;

import android.os.Looper;

/**
 * Outils sur les threads.
 */
public final class ThreadUtils {

  private ThreadUtils() {
  }

  /**
   * Donne une file de messages (Looper) au thread appelant s'il n'en a pas, pour qu'il puisse
   * recevoir des rappels du systeme.
   */
  public static void prepareLooper() {
    // Looper.prepare throws when the thread already has a looper, hence the check.
    if (Looper.myLooper() == null) {
      Looper.prepare();
    }
  }
}
