package fr.pcsoft.wdjava.ui.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Exécution sur le thread de l'interface.
 */
public final class UIThreadUtils {

  private UIThreadUtils() {
  }

  /**
   * Exécute la tâche tout de suite si l'appelant est le thread principal, sinon la poste dans sa
   * file.
   */
  public static void execute(Runnable task) {
    // On the main thread the task runs before execute returns. Elsewhere it runs later, in posting
    // order.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      new Handler(Looper.getMainLooper()).post(task);
    }
  }
}
