package fr.pcsoft.wdjava.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.util.Log;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Fonctions WL de gestion des threads.
 */
public class WDAPIThread
{
  /** Threads lancés par ThreadExécute, par nom, tant qu'ils s'exécutent. */
  private static final Map<String, Thread> ms_threads = new ConcurrentHashMap<String, Thread>();

  /**
   * ThreadExécute : lance la procédure (ou méthode) nommée sur un nouveau thread portant ce nom.
   * Le nom est résolu sur le thread appelant, une méthode est donc liée à l'objet en cours de l'appelant.
   * @param nom nom du thread.
   * @param mode 0 (threadNormal), seule valeur passée par l'application.
   * @param procedure nom de la procédure ou "Classe.méthode".
   */
  public static void threadExecute(final String nom, int mode, WDChaineA procedure)
  {
    final WDCallback cb = resoudre(procedure.getString(), 0);
    Thread t = new Thread(new Runnable() {
      public void run()
      {
        try {
          cb.execute(new WDObjet[0]);
        } catch (RuntimeException e) {
          // Une erreur non traitée termine le thread, pas l'application ; elle reste lisible par ErreurInfo.
          Log.e("WDThread", "Thread " + nom, e);
          if (!(e instanceof WDException)) {
            WDErreurManager.handleException(e);
          }
        } finally {
          ms_threads.remove(nom, Thread.currentThread());
        }
      }
    }, nom);
    ms_threads.put(nom, t);
    t.start();
  }

  /**
   * ThreadAttend : attend la fin du thread nommé, nDelai centièmes de seconde au plus. Le thread
   * principal traite ses messages pendant l'attente : un thread qui attend de lui (ExécuteThreadPrincipal)
   * peut finir, et un thread relancé sous ce nom pendant l'attente est attendu lui aussi.
   * @return vrai si le thread est terminé (ou n'existe pas).
   */
  public static boolean threadAttend(String nom, int nDelai)
  {
    Thread t = ms_threads.get(nom);
    long fin = System.nanoTime() + nDelai * 10000000L;
    while (t != null && t.isAlive() && System.nanoTime() < fin) {
      EventLoop.processEvents();
      try {
        t.join(10);
        t = ms_threads.get(nom);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    return t == null || !t.isAlive();
  }

  /**
   * ThreadMode : mode de gestion des threads. Ce runtime exécute toujours les threads en parallèle,
   * sans section critique globale : aucun mode ne change leur exécution.
   */
  public static void threadMode(int mode)
  {
  }

  /** Résout une procédure nommée par une chaîne (procédure globale, "Fenêtre.procédure", "Classe.méthode"). */
  static WDCallback resoudre(String procedure)
  {
    return resoudre(procedure, -1);
  }

  /** Même chose, en choisissant la surcharge qui prend nbParametres paramètres. */
  static WDCallback resoudre(String procedure, int nbParametres)
  {
    return WDCallback.create(procedure, nbParametres, true);
  }

  /** Appelle une procédure nommée et renvoie sa valeur de retour (null pour une procédure sans retour). */
  static WDObjet appeler(String procedure, WDObjet[] params)
  {
    return resoudre(procedure, params.length).execute(params);
  }
}
