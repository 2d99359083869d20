/*
 * Runs a request whose answer comes back through a callback, with an optional time limit, either
 * returning at once or blocking the caller until it ends. lancer picks the looper, posts the
 * timeout task and calls onStart on that looper's thread. The first of finishWithResult,
 * finishWithError or the timeout task to arrive goes through terminer, which cancels the timeout,
 * runs onFinish and sets finished. start() waits on this object's monitor for that flag, so the
 * result and error are already stored when the waiter wakes.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.errors.CodedException;

/**
 * Demande dont la reponse arrive par un rappel du systeme, limitee dans le temps.
 * <p>
 * {@link #onStart()} lance la demande ; la reponse la termine par {@link #finishWithResult(Object)}
 * ou {@link #finishWithError(Exception)} ; sans reponse dans le delai, elle se termine en erreur de
 * code {@link #ERREUR_DELAI}. {@link #onFinish()} est appele une fois, a la fin.
 * <ul>
 * <li>{@link #startAsync(WDCallback)} : rend la main tout de suite ; la demande vit sur le thread
 * appelant (qui doit avoir une file de messages) ;</li>
 * <li>{@link #start()} : attend la fin. En mode {@link #MODE_THREAD}, la demande vit sur un thread a
 * elle, pour que ses rappels arrivent pendant que l'appelant attend.</li>
 * </ul>
 *
 * @param <T> type de la reponse
 */
public abstract class TimedRequest<T> {

  /** Code de l'erreur de delai depasse. */
  public static final int ERREUR_DELAI = 100000;

  /** La demande est lancee sur le thread appelant. */
  public static final int MODE_CALLER = 0;
  /** La demande est lancee sur un thread a elle. */
  public static final int MODE_THREAD = 1;

  private long timeout = 0;
  private int mode = MODE_CALLER;
  private String tag = null;
  private boolean async = false;
  private WDCallback callback = null;
  private Handler handler = null;
  private HandlerThread thread = null;
  /**
   * Set by terminer after onFinish has run; start() waits for it.
   */
  private boolean finished = false;
  /**
   * Claimed under the lock by the first finish call; later answers are dropped, including a
   * timeout that fires after a response.
   */
  private boolean ending = false;
  private T result = null;
  private Exception error = null;

  /**
   * Posted on the request's handler by lancer and removed by terminer; it runs on that handler's
   * looper thread.
   */
  private final Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      finishWithError(new CodedException("Délai dépassé (" + timeout + " ms).", ERREUR_DELAI));
    }
  };

  /**
   * Lance la demande (sur le thread de la demande).
   */
  protected abstract void onStart();

  /**
   * Fin de la demande (reponse, erreur ou delai depasse).
   */
  protected void onFinish() {
    // Stops the request's own thread once its queued messages are done; an override that does not
    // call this leaves that thread running.
    if (thread != null) {
      thread.quitSafely();
      thread = null;
    }
  }

  /**
   * @param timeout delai maximal en ms (0 : sans limite)
   */
  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  /**
   * @param mode {@link #MODE_CALLER} ou {@link #MODE_THREAD}
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  /**
   * Nom de la demande (nom de son thread).
   */
  public void setTag(String tag) {
    this.tag = tag;
  }

  /**
   * Lance la demande sans attendre ; callback est appele par {@link #onFinish()}.
   */
  public void startAsync(WDCallback callback) {
    this.async = true;
    this.callback = callback;
    lancer();
  }

  /**
   * Lance la demande et attend sa fin (reponse, erreur ou delai) ; le resultat est ensuite donne
   * par {@link #getResult()} ou {@link #getError()}.
   */
  public void start() throws Exception {
    this.async = false;
    lancer();
    synchronized (this) {
      // The loop also covers a request that already ended inside lancer before the wait starts,
      // and spurious wakeups.
      while (!finished) {
        wait();
      }
    }
  }

  private void lancer() {
    Looper looper;
    // A synchronous call from a thread with a looper still gets its own thread, because the caller
    // blocks in wait() and its looper could not deliver the answer. Example: start() on the main
    // thread in MODE_CALLER creates a HandlerThread.
    boolean surThread = mode == MODE_THREAD || (!async && Looper.myLooper() != null);
    if (surThread) {
      thread = new HandlerThread(tag != null ? tag : getClass().getSimpleName());
      thread.start();
      looper = thread.getLooper();
    } else {
      // With no looper on the caller, callbacks and the timeout are handled on the main looper.
      looper = Looper.myLooper();
      if (looper == null) {
        looper = Looper.getMainLooper();
      }
    }
    handler = new Handler(looper);
    // With a timeout of 0 or less, no task is posted and the request may wait without end.
    if (timeout > 0) {
      handler.postDelayed(timeoutTask, timeout);
    }
    // On its own thread, onStart is posted so that it runs there; otherwise it runs right now, on
    // the calling thread.
    if (surThread) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          demarrer();
        }
      });
    } else {
      demarrer();
    }
  }

  private void demarrer() {
    try {
      onStart();
    } catch (RuntimeException e) {
      finishWithError(e);
    }
  }

  /**
   * Termine la demande avec sa reponse (sans effet si elle est deja terminee).
   */
  public final void finishWithResult(T result) {
    synchronized (this) {
      if (ending) {
        return;
      }
      ending = true;
      this.result = result;
    }
    terminer();
  }

  /**
   * Termine la demande en erreur (sans effet si elle est deja terminee).
   */
  public final void finishWithError(Exception error) {
    synchronized (this) {
      if (ending) {
        return;
      }
      ending = true;
      this.error = error;
    }
    terminer();
  }

  private void terminer() {
    if (handler != null) {
      handler.removeCallbacks(timeoutTask);
    }
    try {
      onFinish();
    } finally {
      // Set in finally so that a waiter in start() wakes even if onFinish throws.
      synchronized (this) {
        finished = true;
        notifyAll();
      }
    }
  }

  public boolean isAsync() {
    return async;
  }

  public WDCallback getCallback() {
    return callback;
  }

  public synchronized boolean hasError() {
    return error != null;
  }

  public synchronized Exception getError() {
    return error;
  }

  public synchronized T getResult() {
    return result;
  }
}
