package fr.pcsoft.wdjava.core.application;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Point d'acces unique du runtime a l'application : contexte Android, projet en cours, langue,
 * repertoires, activite en cours et ecouteurs de fin d'application.
 * <p>
 * Le lanceur ({@link WDAbstractLanceur}) l'initialise avec le contexte de l'application avant de
 * construire le projet ; le projet s'y enregistre dans son constructeur.
 */
public final class ApplicationManager {

  /** Nation (langue) francaise, valeur de Nation(). */
  public static final int LANGUE_FRANCAIS = 5;
  /** Nation (langue) anglaise, valeur de Nation(). */
  public static final int LANGUE_ANGLAIS = 3;

  private static final String PREFS_APPLICATION = "wd_application";
  private static final String CLE_NB_LANCEMENTS = "nb_lancements";

  /**
   * Created eagerly with the class, so getInstance() never returns null and needs no lock.
   */
  private static final ApplicationManager ms_instance = new ApplicationManager();

  /**
   * Volatile because getContext() reads it outside the lock. It stays null until initApplication()
   * runs or the process application is found.
   */
  private volatile Context m_context = null;
  private WDProjet m_projet = null;
  private final Map<Class<?>, WDProjet> m_projets = new HashMap<Class<?>, WDProjet>();
  private final List<ApplicationListener> m_listeners = new ArrayList<ApplicationListener>();
  private volatile Activity m_activiteEnCours = null;
  private volatile int m_nLangue = 0;
  private volatile boolean m_bQuitRequested = false;
  private volatile boolean m_bVeilleActive = true;

  private ApplicationManager() {
  }

  /**
   * Le gestionnaire de l'application.
   */
  public static ApplicationManager getInstance() {
    return ms_instance;
  }

  /**
   * Meme objet que {@link #getInstance()} (nom utilise par le pont vers le projet).
   */
  public static ApplicationManager getManager() {
    return ms_instance;
  }

  // ---------------------------------------------------------------- demarrage / fin

  /**
   * Demarrage de l'application : memorise le contexte de l'application, suit l'activite en cours
   * et compte les lancements. Appele par le lanceur avant la construction du projet.
   */
  public synchronized void initApplication(Context context) {
    // Keeps the application context rather than the launching activity, so no activity is held
    // after it is destroyed. If there is no application context, the given context is kept.
    Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    // The launcher calls this on every onCreate. Registering the lifecycle callbacks only when the
    // context changes avoids adding a second SuiviActivite for the same application.
    if (application != m_context) {
      m_context = application;
      if (application instanceof Application) {
        ((Application) application).registerActivityLifecycleCallbacks(new SuiviActivite());
      }
    }
    // Cleared so a relaunch after the first window closed runs as a new start.
    m_bQuitRequested = false;
    // The launcher's own creation has already happened before the callbacks are registered, so it
    // is recorded here directly.
    if (context instanceof Activity) {
      m_activiteEnCours = (Activity) context;
    }
    SharedPreferences prefs = m_context.getSharedPreferences(PREFS_APPLICATION, Context.MODE_PRIVATE);
    // Counts every call, that is, every launcher onCreate, not once per process. apply() writes
    // asynchronously.
    prefs.edit().putInt(CLE_NB_LANCEMENTS, prefs.getInt(CLE_NB_LANCEMENTS, 0) + 1).apply();
  }

  /**
   * Fin de l'application : previent les ecouteurs (une seule fois chacun) puis termine les
   * collections de procedures du projet.
   */
  public void finApplication() {
    List<ApplicationListener> listeners;
    // The listeners are copied and cleared under the lock and called outside it. A listener can
    // therefore call addListener() without blocking, and each one is told at most once.
    synchronized (this) {
      m_bQuitRequested = true;
      listeners = new ArrayList<ApplicationListener>(m_listeners);
      m_listeners.clear();
    }
    for (ApplicationListener listener : listeners) {
      listener.onApplicationEnd();
    }
    // Runs after all listeners have been told, whatever they did.
    WDProjet projet = m_projet;
    if (projet != null) {
      projet.terminaisonCollections();
    }
  }

  /**
   * Une fenetre est fermee : la premiere fenetre du projet termine l'application, et le lancement
   * suivant initialise a nouveau le projet (comme un nouveau processus).
   */
  public void surFermetureFenetre(WDFenetre fenetre) {
    WDProjet projet = m_projet;
    // Only the window recorded by the launcher ends the application. Resetting m_bLance makes the
    // next launcher onCreate run lancerProjet() again.
    if (projet != null && fenetre != null && projet.m_fenetrePremiere == fenetre) {
      projet.m_fenetrePremiere = null;
      projet.m_bLance = false;
      finApplication();
    }
  }

  /**
   * Vrai une fois la fin de l'application demandee.
   */
  public boolean isQuitRequested() {
    return m_bQuitRequested;
  }

  /**
   * Ajoute un ecouteur prevenu a la fin de l'application.
   */
  public synchronized void addListener(ApplicationListener listener) {
    // Adding a listener that is already registered (by equals) does nothing.
    if (!m_listeners.contains(listener)) {
      m_listeners.add(listener);
    }
  }

  // ---------------------------------------------------------------- contexte Android

  /**
   * Contexte de l'application : l'application du processus (celle que le lanceur a enregistree).
   */
  public Context getContext() {
    // If the process application differs from the stored one, it replaces it and gets its own
    // activity tracking. A null result keeps the stored context.
    Context courante = getApplicationCourante();
    if (courante != null && courante != m_context) {
      synchronized (this) {
        // Checked again under the lock so two threads do not both register callbacks for the same
        // application.
        if (courante != m_context) {
          m_context = courante;
          if (courante instanceof Application) {
            ((Application) courante).registerActivityLifecycleCallbacks(new SuiviActivite());
          }
        }
      }
    }
    return m_context;
  }

  /**
   * Cached without a lock. Two threads racing here only look the method up twice.
   */
  private static Method ms_currentApplication = null;

  private static Context getApplicationCourante() {
    try {
      if (ms_currentApplication == null) {
        ms_currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
      }
      return (Context) ms_currentApplication.invoke(null);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * These four delegates require a context: before initApplication() or outside Android,
   * getContext() can be null.
   */
  public Resources getResources() {
    return getContext().getResources();
  }

  public String getPackageName() {
    return getContext().getPackageName();
  }

  public Object getSystemService(String strNom) {
    return getContext().getSystemService(strNom);
  }

  public ContentResolver getContentResolver() {
    return getContext().getContentResolver();
  }

  /**
   * Enregistre un recepteur de diffusion sur le contexte de l'application ; bExporte indique s'il
   * recoit les diffusions des autres applications.
   */
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filtre, boolean bExporte) {
    // The exported flags are used from API 33 on. Below that, the two-argument form is used and
    // bExporte has no effect.
    if (Build.VERSION.SDK_INT >= 33) {
      return getContext().registerReceiver(receiver, filtre, bExporte ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
    }
    return getContext().registerReceiver(receiver, filtre);
  }

  /**
   * Activite au premier plan (la derniere creee ou reprise), ou null.
   */
  public Activity getActiviteEnCours() {
    return m_activiteEnCours;
  }

  /**
   * Titre de l'activite en cours, ou null.
   */
  public String getTitle() {
    Activity activite = m_activiteEnCours;
    if (activite == null || activite.getTitle() == null) {
      return null;
    }
    return activite.getTitle().toString();
  }

  /**
   * Nom de l'application (libelle du manifeste, sinon nom du projet).
   */
  public String getName() {
    Context context = getContext();
    if (context != null) {
      CharSequence libelle = context.getApplicationInfo().loadLabel(context.getPackageManager());
      if (libelle != null && libelle.length() > 0) {
        return libelle.toString();
      }
    }
    // With no label and no project, the name is the empty string.
    return m_projet != null ? m_projet.getNomProjet() : "";
  }

  /**
   * User-Agent HTTP du systeme.
   */
  public String getUserAgent() {
    // Standard Java property. When it is absent, the result is an empty string.
    String agent = System.getProperty("http.agent");
    return agent != null ? agent : "";
  }

  /**
   * Date de premiere installation (ms depuis 1970).
   */
  public long getInstallTime() {
    Context context = getContext();
    try {
      // firstInstallTime is in milliseconds since 1970. An unknown package gives 0.
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  /**
   * Nombre de lancements de l'application (compte par {@link #initApplication(Context)}).
   */
  public int getLaunchCount() {
    return getContext().getSharedPreferences(PREFS_APPLICATION, Context.MODE_PRIVATE).getInt(CLE_NB_LANCEMENTS, 0);
  }

  /**
   * Fenetres ouvertes du projet.
   */
  public java.util.Iterator<fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener> getWindows() {
    List<fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener> fenetres = new ArrayList<fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener>();
    WDProjet projet = m_projet;
    if (projet != null) {
      for (fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre fenetre : projet.getFenetres()) {
        // Windows that are registered but not open are left out.
        if (fenetre.isOuverte()) {
          fenetres.add(fenetre);
        }
      }
    }
    return fenetres.iterator();
  }

  public boolean isVeilleActive() {
    return m_bVeilleActive;
  }

  public void setVeilleActive(boolean bActive) {
    m_bVeilleActive = bActive;
  }

  // ---------------------------------------------------------------- repertoires

  /**
   * Repertoire des donnees de l'application (fRepDonnees).
   */
  public File getDataDir() {
    return getContext().getFilesDir();
  }

  /** Meme repertoire que {@link #getDataDir()}. */
  public File getDataDirectory() {
    return getDataDir();
  }

  /**
   * Repertoire de travail (repertoire en cours) : celui des donnees.
   */
  public File getWorkDir() {
    return getDataDir();
  }

  /**
   * Repertoire racine de l'application.
   */
  public File getAppDir() {
    ApplicationInfo info = getContext().getApplicationInfo();
    return new File(info.dataDir);
  }

  /**
   * Repertoire des bases de donnees de l'application.
   */
  public File getDatabaseDirectory() {
    // "wd" only serves to obtain the databases folder; no file of that name is created here.
    return getContext().getDatabasePath("wd").getParentFile();
  }

  /**
   * Repertoire des fichiers temporaires.
   */
  public File getTempDirectory() {
    return getContext().getCacheDir();
  }

  // ---------------------------------------------------------------- projet

  /**
   * Enregistre le projet en cours (appele par le constructeur de {@link WDProjet}).
   */
  synchronized void setProjet(WDProjet projet) {
    m_projet = projet;
    // One project is kept per class. m_projet is always the most recently constructed one.
    m_projets.put(projet.getClass(), projet);
  }

  /**
   * Projet en cours, ou null avant sa construction.
   */
  public WDProjet getProject() {
    return m_projet;
  }

  /** Le projet en cours, pour ses informations (nom, fichier WDM, icone...). */
  public WDProjet getProjectInfo() {
    return m_projet;
  }

  /** Le projet en cours, pour son gabarit (palette de couleurs). */
  public WDProjet getTemplate() {
    return m_projet;
  }

  /**
   * Vrai si un projet de cette classe a ete construit.
   */
  public synchronized boolean hasProject(Class<?> classeProjet) {
    return m_projets.containsKey(classeProjet);
  }

  /**
   * Le projet de cette classe, construit a la premiere demande s'il ne l'est pas encore.
   */
  public WDProjet getProject(Class<?> classeProjet) {
    // If the class is not yet known, construction happens outside the lock. Two concurrent callers
    // may each build one, and the last one registered becomes the current project.
    synchronized (this) {
      WDProjet projet = m_projets.get(classeProjet);
      if (projet != null) {
        return projet;
      }
    }
    try {
      // The new project registers itself through setProjet() in its constructor.
      return (WDProjet) classeProjet.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // Any failure, including an exception thrown by the constructor itself, is wrapped here.
      throw new IllegalStateException("Construction du projet " + classeProjet.getName() + " impossible", e);
    }
  }

  // ---------------------------------------------------------------- langue

  /**
   * Langue en cours (valeur de Nation() : {@link #LANGUE_FRANCAIS}, {@link #LANGUE_ANGLAIS}...).
   * Sans langue choisie, celle du systeme.
   */
  public int getLanguage() {
    int nLangue = m_nLangue;
    // 0 means no language has been chosen. A system language of "fr" gives LANGUE_FRANCAIS (5);
    // any other gives LANGUE_ANGLAIS (3).
    if (nLangue == 0) {
      nLangue = Locale.getDefault().getLanguage().equals("fr") ? LANGUE_FRANCAIS : LANGUE_ANGLAIS;
    }
    return nLangue;
  }

  /** Meme valeur que {@link #getLanguage()}. */
  public int getCurrentLanguage() {
    return getLanguage();
  }

  public void setLanguage(int nLangue) {
    m_nLangue = nLangue;
  }

  /**
   * Vrai si la langue en cours est le francais.
   */
  public boolean isLangueFrancais() {
    return getLanguage() == LANGUE_FRANCAIS;
  }

  /** Suivi de l'activite au premier plan. */
  private final class SuiviActivite implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      m_activiteEnCours = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
      // Any activity that is created or resumed becomes the current one.
      m_activiteEnCours = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      // Cleared only if the destroyed activity is the current one, so destroying a background
      // activity keeps the foreground one.
      if (m_activiteEnCours == activity) {
        m_activiteEnCours = null;
      }
    }
  }
}
