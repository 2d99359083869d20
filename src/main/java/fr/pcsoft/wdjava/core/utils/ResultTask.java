package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Tache qui produit un resultat et que l'appelant attend ({@link #run()}).
 * <p>
 * Une tache calcule son resultat dans {@link #call()}, ou bien lance dans {@link #execute()} un
 * travail qui rendra son resultat plus tard ({@link #setResult(Object)}, par exemple depuis un
 * recepteur de diffusion) ; {@link #complete()} termine aussi l'attente. Pendant l'attente, la file
 * de messages du thread appelant (le thread principal en pratique) continue d'etre traitee, pour
 * que ces rappels arrivent.
 *
 * @param <T> type du resultat
 */
public abstract class ResultTask<T> implements Callable<T> {

  private T result = null;
  private Exception error = null;
  private boolean done = false;
  private Handler waiter = null;

  /**
   * Preparation, avant {@link #execute()}.
   */
  protected void prepare() {
  }

  /**
   * Lance le travail. Par defaut : le resultat de {@link #call()}.
   */
  protected void execute() throws Exception {
    setResult(call());
  }

  /**
   * Calcul du resultat, pour une tache qui ne redefinit pas {@link #execute()}.
   */
  @Override
  public T call() throws Exception {
    // Reached only when neither call nor execute is overridden; run turns it into the task error.
    throw new UnsupportedOperationException(getClass().getName());
  }

  /**
   * Lance la tache et attend sa fin ; le resultat (ou l'erreur) est ensuite donne par
   * {@link #getResult()}.
   */
  public final void run() {
    Looper looper = Looper.myLooper();
    // Reset so the same task can run again; the handler targets the caller's looper so complete
    // can wake it from any thread.
    synchronized (this) {
      result = null;
      error = null;
      done = false;
      waiter = looper != null ? new Handler(looper) : null;
    }
    try {
      prepare();
      execute();
    } catch (Exception e) {
      // An exception from prepare or execute ends the task like setError.
      setError(e);
    }
    if (looper != null) {
      // With a looper the thread keeps processing messages instead of blocking, so callbacks
      // posted to it can still deliver the result.
      while (!isDone()) {
        EventLoop.processEvents(-1);
      }
    } else {
      // Without a looper, plain wait/notifyAll; an interrupt ends the wait with the
      // InterruptedException as error and sets the interrupt flag again.
      synchronized (this) {
        while (!done) {
          try {
            wait();
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            error = e;
            done = true;
          }
        }
      }
    }
  }

  private synchronized boolean isDone() {
    return done;
  }

  /**
   * Resultat de la tache.
   *
   * @throws Exception l'erreur de la tache.
   */
  public final synchronized T getResult() throws Exception {
    if (error != null) {
      throw error;
    }
    return result;
  }

  /**
   * Donne le resultat et termine la tache.
   */
  public final void setResult(T result) {
    synchronized (this) {
      this.result = result;
    }
    complete();
  }

  /**
   * Termine la tache en erreur.
   */
  public final void setError(Exception error) {
    synchronized (this) {
      this.error = error;
    }
    complete();
  }

  /**
   * Termine la tache (sans effet si elle l'est deja) et reveille l'appelant de {@link #run()}.
   */
  public final void complete() {
    Handler handler;
    synchronized (this) {
      // Only the first completion counts; later calls return without posting.
      if (done) {
        return;
      }
      done = true;
      notifyAll();
      // Read under the lock together with done, then posted outside it.
      handler = waiter;
    }
    if (handler != null) {
      // Un message reveille la boucle d'attente du thread appelant.
      handler.post(new Runnable() {
        @Override
        public void run() {
        }
      });
    }
  }
}
