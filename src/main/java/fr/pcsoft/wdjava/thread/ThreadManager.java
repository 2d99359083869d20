package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Acces au thread principal (thread de l'interface).
 */
public final class ThreadManager {

  private static Handler mainHandler = null;

  private ThreadManager() {
  }

  /**
   * Handler du thread principal.
   */
  public static synchronized Handler getHandler() {
    // The cached handler is reused only while it is bound to the current main looper; otherwise a
    // new one is built.
    if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    return mainHandler;
  }

  /**
   * Vrai si l'appelant est le thread principal.
   */
  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * Poste la tache dans la file du thread principal (elle s'execute apres l'appelant).
   */
  public static void post(Runnable task) {
    getHandler().post(task);
  }

  /**
   * Execute la tache tout de suite sur le thread principal, sinon la poste dans sa file.
   */
  public static void runOnMainThread(Runnable task) {
    if (isMainThread()) {
      // On the main thread the task runs before this method returns, unlike post().
      task.run();
    } else {
      post(task);
    }
  }
}
