package fr.pcsoft.wdjava.core.utils;

/**
 * Tache dont le resultat arrive de facon asynchrone (rappel d'un capteur, d'un service...) et que
 * l'appelant attend : {@link #execute()} lance le travail puis bloque jusqu'a {@link #finish()} ou
 * jusqu'au delai maximal.
 *
 * @param <T> type du resultat
 */
public abstract class SyncTask<T> {

  private final long timeout;
  private boolean finished = false;
  private T result = null;
  private Exception error = null;

  /**
   * @param timeout delai maximal d'attente en ms (0 : sans limite)
   */
  protected SyncTask(long timeout) {
    // Zero or a negative value means no limit.
    this.timeout = timeout;
  }

  /**
   * Lance le travail ; il se termine par {@link #finish()} (eventuellement depuis un autre thread).
   */
  protected abstract void onExecute() throws Exception;

  /**
   * Lance le travail et attend sa fin.
   *
   * @throws Exception l'erreur du travail, ou une erreur si le delai est depasse.
   */
  public final void execute() throws Exception {
    try {
      // If onExecute throws, there is no wait; onFinish still runs and the exception propagates.
      onExecute();
      attendre();
    } finally {
      onFinish();
    }
    if (error != null) {
      // Thrown only after onFinish has run.
      throw error;
    }
  }

  /**
   * Appele a la fin de {@link #execute()}, meme en erreur (liberation des ressources).
   */
  protected void onFinish() {
  }

  private synchronized void attendre() throws InterruptedException, java.util.concurrent.TimeoutException {
    // The deadline is fixed once, so wakeups that do not finish the task never extend the total
    // wait.
    long fin = System.currentTimeMillis() + timeout;
    while (!finished) {
      if (timeout <= 0) {
        // wait can return without finish; the loop checks finished again.
        wait();
      } else {
        long reste = fin - System.currentTimeMillis();
        // finished is set on timeout, so a late finish changes nothing.
        if (reste <= 0) {
          finished = true;
          throw new java.util.concurrent.TimeoutException(String.valueOf(timeout));
        }
        wait(reste);
      }
    }
  }

  /**
   * Termine la tache et reveille l'appelant de {@link #execute()}.
   */
  public final synchronized void finish() {
    finished = true;
    notifyAll();
  }

  public final synchronized boolean isFinished() {
    return finished;
  }

  protected final synchronized void setResult(T result) {
    // Does not end the task: the work started by onExecute must still call finish.
    this.result = result;
  }

  /**
   * Termine la tache en erreur : {@link #execute()} la relance.
   */
  protected final synchronized void setError(Exception error) {
    this.error = error;
    finish();
  }

  public final synchronized T getResult() {
    return result;
  }
}
