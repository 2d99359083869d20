package fr.pcsoft.wdjava.api;

import java.util.concurrent.CountDownLatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Fonctions WL liées à la machine virtuelle : mode d'exécution, erreurs, nation, multitâche,
 * exécution sur le thread principal.
 */
public class WDAPIVM
{
  /** EnModeAndroid : l'application tourne sous Android. */
  public static WDObjet enModeAndroid()
  {
    return new WDBooleen(true);
  }

  /** EnModeSimulateur : faux, l'application tourne sur un terminal (ou un émulateur Android). */
  public static WDObjet enModeSimulateur()
  {
    return new WDBooleen(false);
  }

  /** ErreurInfo : message de la dernière erreur. */
  public static WDObjet erreurInfo()
  {
    return new WDChaineU(WDErreurManager.getLastErrorMessage());
  }

  /** ExceptionInfo : message de la dernière exception (erreur fatale) levée. */
  public static WDObjet exceptionInfo()
  {
    return new WDChaineU(WDErreurManager.getLastErrorMessage());
  }

  /** Nation : langue en cours (ApplicationManager.LANGUE_FRANCAIS, LANGUE_ANGLAIS...). */
  public static WDObjet nation()
  {
    return new WDEntier4(ApplicationManager.getInstance().getLanguage());
  }

  /**
   * Multitâche : attend |n| centièmes de seconde (-10 = 100 ms) ; 0 cède simplement la main.
   */
  public static void multitache(WDEntier4 duree)
  {
    // Widen to long before abs so Integer.MIN_VALUE turns positive; hundredths times 10 give
    // milliseconds, so 25 or -25 both sleep 250 ms.
    long ms = Math.abs((long) duree.getInt()) * 10L;
    if (ms == 0) {
      Thread.yield();
      return;
    }
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so the caller can see it; the wait just ends early.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * ExécuteThreadPrincipal : exécute la procédure (ou méthode) nommée sur le thread principal et
   * attend sa fin. Le nom est résolu sur le thread appelant (une méthode est liée à l'objet en cours).
   * Une exception levée par la procédure est relancée dans le thread appelant.
   */
  public static void executeThreadPrincipal(WDChaineA procedure, final WDObjet[] params)
  {
    final WDCallback cb = WDAPIThread.resoudre(procedure.getString(), params.length);
    // Already on the main thread: posting and then blocking here would wait forever, since the
    // main looper could not run the post.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      cb.execute(params);
      return;
    }
    final CountDownLatch fin = new CountDownLatch(1);
    // One-slot array lets the runnable hand the exception back; the latch makes that write visible
    // once await returns.
    final RuntimeException[] erreur = new RuntimeException[1];
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run()
      {
        try {
          cb.execute(params);
        } catch (RuntimeException e) {
          erreur[0] = e;
        } finally {
          // Counted down even when the procedure fails, so the calling thread is always released.
          fin.countDown();
        }
      }
    });
    try {
      fin.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      // Interrupted: returns without waiting; the posted procedure may still run later, and its
      // exception is then dropped.
      return;
    }
    if (erreur[0] != null) {
      throw erreur[0];
    }
  }

  /** Contexte de l'application. */
  static Context getContexte()
  {
    return ApplicationManager.getInstance().getContext();
  }

  /** Vrai si la langue en cours est le français. */
  static boolean isFrancais()
  {
    return ApplicationManager.getInstance().isLangueFrancais();
  }
}
