package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.thread.ThreadManager;

/**
 * Tache executee sur le thread de l'interface.
 */
public abstract class UITask<T> implements Runnable {

  /**
   * Corps de la tache (thread de l'interface).
   */
  protected abstract void doTask();

  @Override
  public final void run() {
    doTask();
  }

  /**
   * Execute la tache : tout de suite depuis le thread de l'interface, sinon postee dans sa file.
   */
  public final void execute() {
    // Passes this object as the Runnable, so run() and then doTask() execute through ThreadManager
    // on the main thread.
    ThreadManager.runOnMainThread(this);
  }
}
