package fr.pcsoft.wdjava.ui.utils;

import java.lang.reflect.Method;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

/**
 * Boucle d'évènements imbriquée : traite les messages de la file du thread courant (le thread
 * principal en pratique) pendant une attente, pour qu'une attente modale (dialogue, chargement)
 * ne gèle pas l'interface.<br>
 * Les messages sont pris dans la file comme le fait Looper.loop() (MessageQueue.next()), puis
 * distribués à leur Handler.
 */
public final class EventLoop {
  /**
   * Cached handle on MessageQueue.next(), looked up once under getNext()'s lock.
   */
  private static Method ms_next = null;

  private EventLoop() {
  }

  /**
   * Traite les messages déjà dus de la file du thread courant, sans attendre.<br>
   */
  public static void processEvents() {
    processEvents(0);
  }

  /**
   * Traite les messages de la file du thread courant.<br>
   * 
   * @param nTimeout -1 : attend sans limite le prochain message et le traite, 0 : ne traite que les
   *          messages déjà dus, n > 0 : attend au plus n millisecondes un message.
   */
  public static void processEvents(int nTimeout) {
    final Looper looper = Looper.myLooper();
    if (looper == null) {
      // Pas de file sur ce thread : rien à traiter, on rend la main.
      if (nTimeout != 0) {
        try {
          // With no Looper, -1 sleeps 10 ms instead of forever, so a caller looping on such a
          // thread keeps running.
          Thread.sleep(nTimeout < 0 ? 10 : nTimeout);
        } catch (InterruptedException e) {
          // Restores the interrupt flag so the caller can still see it.
          Thread.currentThread().interrupt();
        }
      }
      return;
    }
    final MessageQueue queue = looper.getQueue();
    if (nTimeout < 0) {
      traiterMessage(queue);
    } else if (nTimeout > 0) {
      // Un message de réveil borne l'attente.
      final Handler handler = new Handler(looper);
      // Empty on purpose: its only role is to make next() return after nTimeout ms.
      final Runnable reveil = new Runnable() {
        @Override
        public void run() {
        }
      };
      handler.postDelayed(reveil, nTimeout);
      traiterMessage(queue);
      // Removed in case another message woke next() first, so no stale wake-up stays in the queue.
      handler.removeCallbacks(reveil);
    }
    // Drains only messages already due. isIdle() turns true when none is due, so this loop never
    // waits for future ones.
    while (!queue.isIdle()) {
      if (!traiterMessage(queue)) {
        break;
      }
    }
  }

  /**
   * Prend le prochain message de la file (en l'attendant s'il le faut) et le distribue.<br>
   * 
   * @return false si la file est terminée (quit).
   */
  private static boolean traiterMessage(MessageQueue queue) {
    final Message msg;
    try {
      // next() is not public, hence reflection. It blocks until a message is due and returns null
      // once the queue is quitting.
      msg = (Message) getNext().invoke(queue);
    } catch (ReflectiveOperationException e) {
      // An unchecked exception thrown inside next() is rethrown unwrapped. Anything else becomes
      // an IllegalStateException.
      final Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new IllegalStateException(e);
    }
    if (msg == null) {
      return false;
    }
    msg.getTarget().dispatchMessage(msg);
    return true;
  }

  private static synchronized Method getNext() throws NoSuchMethodException {
    if (ms_next == null) {
      ms_next = MessageQueue.class.getDeclaredMethod("next");
      ms_next.setAccessible(true);
    }
    return ms_next;
  }
}
