/*
 * A procedure collection registered by a test project and a WDClasse subclass serve as targets for
 * WDCallback.create, whose result is then executed. The collection's procedure wraps its body in
 * initExecProcGlobale and finExecProcGlobale and reads its argument through WDParametre. The class
 * resolves a callback between initExecMethodeClasse and finExecMethodeClasse, which binds it to
 * that object. The last test hands a method to WDProcExecutorThread and waits on a latch until it
 * has run.
 */
package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Procedures and methods named by a string are found and called: a global procedure by
 * "Collection.Procedure" (WL names), a method by "Class.method" bound to the object running in the
 * calling thread, an automatic method through the executor.
 */
@RunWith(RobolectricTestRunner.class)
public class WDCallbackTest {

  public static class ColTest extends WDCollProcAndroid {
    /**
     * The one instance that is both registered with the project and used by its own procedure.
     */
    static final ColTest ms_instance = new ColTest();

    public WDProjet getProjet() {
      return WDProjet.getInstance();
    }

    public IWDEnsembleElement getEnsemble() {
      return WDProjet.getInstance();
    }

    protected String getNomCollection() {
      return "COL_Tést";
    }

    public static WDObjet fWD_doubleValeur(WDObjet valeur) {
      ms_instance.initExecProcGlobale("DoubleValeur");
      try {
        // Per the second test, a missing argument arrives here as a value whose getInt is 0, so
        // the result is 0.
        WDObjet v = WDParametre.traiterParametre(valeur, 1, false, 8);
        return new WDEntier4(v.getInt() * 2);
      } finally {
        // In finally so the global procedure's context is closed even if reading the parameter
        // throws.
        finExecProcGlobale();
      }
    }
  }

  public static class ProjetTest extends WDProjet {
    public ProjetTest() {
      // Each test builds a new project that registers the collection.
      ajouterCollectionProcedures(ColTest.ms_instance);
    }
  }

  static class ClasseTest extends WDClasse {
    final WDObjet mWD_nValeur = new WDEntier4();
    /**
     * Counted down by the automatic method so the test can wait with a timeout.
     */
    final CountDownLatch m_fin = new CountDownLatch(1);
    /**
     * Volatile because the executor thread writes it and the test thread reads it.
     */
    volatile String m_strThread = null;

    public void fWD_recoitValeur(WDObjet valeur) {
      mWD_nValeur.setValeur(valeur);
    }

    /** The callback is resolved inside a method of this object, as the generated code does. */
    WDCallback resoudre(String strNom) {
      initExecMethodeClasse("Resoudre");
      try {
        // As the first test shows, with a last argument of true an unknown name throws
        // WDException, and with false create returns null.
        return WDCallback.create(new WDChaineA(strNom), -1, true);
      } finally {
        finExecMethodeClasse();
      }
    }

    public void fWD_run_autoWX() {
      m_strThread = Thread.currentThread().getName();
      m_fin.countDown();
    }
  }

  @Test
  public void procedureGlobaleParNomWL() {
    new ProjetTest();
    // Case and accents of the WL names are ignored; a missing parameter arrives as null (0).
    assertEquals(42, WDCallback.create(new WDChaineA("col_test.DoubleValeur"), -1, true).execute(new WDEntier4(21)).getInt());
    // A procedure name without its collection is found too.
    assertEquals(0, WDCallback.create(new WDChaineA("DoubleValeur"), -1, true).execute().getInt());
    assertNull(WDCallback.create(new WDChaineA("COL_Test.Inconnue"), -1, false));
    try {
      WDCallback.create(new WDChaineA("COL_Test.Inconnue"), -1, true);
      throw new AssertionError("erreur attendue");
    } catch (WDException e) {
      assertTrue(e.getMessage().contains("Inconnue"));
    }
  }

  @Test
  public void methodeLieeALObjetEnCours() throws Exception {
    new ProjetTest();
    ClasseTest a = new ClasseTest();
    ClasseTest b = new ClasseTest();
    // Resolved inside b, then executed on another thread: only b changes, not a.
    final WDCallback cb = b.resoudre("ClasseTest.fWD_recoitValeur");
    Thread t = new Thread(new Runnable() {
      public void run() {
        cb.execute(new WDEntier4(5));
      }
    });
    t.start();
    t.join();
    assertEquals(5, b.mWD_nValeur.getInt());
    assertEquals(0, a.mWD_nValeur.getInt());
  }

  @Test
  public void methodeAutomatiqueSurLExecuteur() throws Exception {
    ClasseTest objet = new ClasseTest();
    WDProcExecutorThread.getInstance().initExecAutoMethode_GEN("Run", 1, 10L, 0, 0, objet);
    assertTrue(objet.m_fin.await(5, TimeUnit.SECONDS));
    // Shows the method ran on an executor thread rather than the caller's.
    assertTrue(objet.m_strThread.startsWith("WDProcExecutor-"));
  }
}
