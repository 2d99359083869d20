package fr.pcsoft.wdjava.core.utils;

/**
 * Resultat donne plus tard par un rappel du systeme (connexion a un service...) : la demande est
 * lancee par {@link #bindService()} ; le rappel donne le resultat par {@link #setResult(Object)},
 * qui termine la demande ({@link #release()}).
 *
 * @param <T> type du resultat
 */
public abstract class AsyncResult<T> {

  private T result = null;
  private boolean released = false;

  /**
   * Lance la demande.
   */
  protected abstract void bindService();

  /**
   * Donne le resultat et termine la demande.
   */
  protected void setResult(T result) {
    // Only the assignment is locked; release takes the lock again itself.
    synchronized (this) {
      this.result = result;
    }
    release();
  }

  public synchronized T getResult() {
    // null until setResult, and also after a release without a result.
    return result;
  }

  /**
   * Fin de la demande : reveille ceux qui attendent le resultat.
   */
  protected synchronized void release() {
    // Set before notifyAll, so a woken waiter sees released as true. notifyAll needs the monitor,
    // which is why this method is synchronized.
    released = true;
    notifyAll();
  }

  public synchronized boolean isReleased() {
    return released;
  }
}
