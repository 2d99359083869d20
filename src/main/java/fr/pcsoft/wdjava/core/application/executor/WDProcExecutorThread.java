package fr.pcsoft.wdjava.core.application.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Execution des procedures et methodes automatiques (procedure dont le code est lance en tache de
 * fond par son appel) : l'appel de la procedure "Run" lance, apres le delai demande, son code
 * genere "fWD_run_autoWX" et rend la main aussitot a l'appelant.
 * <p>
 * Plusieurs executions peuvent tourner en meme temps (une par appel).
 */
public final class WDProcExecutorThread {

  /** Suffixe Java du code d'une procedure automatique. */
  public static final String SUFFIXE_AUTO = "_autoWX";

  /** Mode d'execution : dans un thread de l'executeur. */
  public static final int MODE_THREAD = 1;

  private static final String TAG = "WDProcExecutor";

  private static final WDProcExecutorThread ms_instance = new WDProcExecutorThread();

  private final AtomicInteger m_nNumeroThread = new AtomicInteger();
  /**
   * A cached pool adds a thread whenever every existing one is busy, so each call runs on its own
   * thread and several automatic procedures can overlap; idle threads are reused.
   */
  private final ExecutorService m_executeur = Executors.newCachedThreadPool(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable tache) {
      Thread thread = new Thread(tache, "WDProcExecutor-" + m_nNumeroThread.incrementAndGet());
      // Daemon threads do not keep the process alive while an automatic procedure is still waiting
      // or running.
      thread.setDaemon(true);
      return thread;
    }
  });

  private WDProcExecutorThread() {
  }

  public static WDProcExecutorThread getInstance() {
    return ms_instance;
  }

  /**
   * Lance la methode automatique strNomMethode (nom WL) de l'objet instance.
   *
   * @param nMode {@link #MODE_THREAD} pour un thread de l'executeur, sinon le thread principal.
   * @param nDelai delai avant l'execution, en millisecondes.
   * @param nNbRepetitions nombre d'executions supplementaires (0 : une seule execution).
   * @param nIntervalle intervalle entre deux executions, en millisecondes.
   */
  public void initExecAutoMethode_GEN(String strNomMethode, int nMode, long nDelai, int nNbRepetitions, int nIntervalle, Object instance) {
    WDCallback code = WDCallback.createMethode(instance, strNomMethode, SUFFIXE_AUTO, 0);
    if (code == null) {
      WDErreurManager.raiseError("La méthode automatique <" + strNomMethode + "> n'existe pas dans la classe <" + instance.getClass().getSimpleName() + ">.");
      return;
    }
    lancer(strNomMethode, code, nMode, nDelai, nNbRepetitions, nIntervalle);
  }

  /**
   * Lance la procedure automatique globale strNomProcedure (nom WL).
   */
  public void initExecAutoProcedure_GEN(String strNomProcedure, int nMode, long nDelai, int nNbRepetitions, int nIntervalle) {
    WDCallback code = WDCallback.resoudre(strNomProcedure, SUFFIXE_AUTO, 0);
    if (code == null) {
      WDErreurManager.raiseError("La procédure automatique <" + strNomProcedure + "> n'existe pas.");
      return;
    }
    lancer(strNomProcedure, code, nMode, nDelai, nNbRepetitions, nIntervalle);
  }

  private void lancer(final String strNom, final WDCallback code, int nMode, final long nDelai, final int nNbRepetitions, final int nIntervalle) {
    if (nMode != MODE_THREAD) {
      final Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
        // The same Runnable is reposted, so the count lives in the instance. It reaches 1 on the
        // first run, so nNbRepetitions = 2 gives three runs.
        private int m_nExecutions = 0;

        @Override
        public void run() {
          m_nExecutions++;
          // A run that throws stops the reposting; the remaining repetitions are dropped.
          if (executer(strNom, code) && m_nExecutions <= nNbRepetitions) {
            handler.postDelayed(this, nIntervalle);
          }
        }
      }, nDelai);
      return;
    }
    m_executeur.execute(new Runnable() {
      @Override
      public void run() {
        // The bound is inclusive. With nNbRepetitions = 2 the code runs three times: once after
        // nDelai, then twice more, each after nIntervalle.
        for (int i = 0; i <= nNbRepetitions; i++) {
          // The wait comes first, so an interrupted wait ends the loop before the code runs again.
          // A run that throws ends it too.
          if (!attendre(i == 0 ? nDelai : nIntervalle) || !executer(strNom, code)) {
            return;
          }
        }
      }
    });
  }

  /**
   * Une execution du code ; une erreur termine la procedure automatique, pas l'application.
   */
  private static boolean executer(String strNom, WDCallback code) {
    try {
      code.execute();
      return true;
    } catch (RuntimeException e) {
      Log.e(TAG, "Procédure automatique " + strNom, e);
      return false;
    }
  }

  private static boolean attendre(long nDelai) {
    // Zero or a negative delay means the code runs at once, with no sleep.
    if (nDelai <= 0) {
      return true;
    }
    try {
      TimeUnit.MILLISECONDS.sleep(nDelai);
      return true;
    } catch (InterruptedException e) {
      // The interrupt flag is restored so the pool thread still sees the interruption after this
      // method returns false.
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
