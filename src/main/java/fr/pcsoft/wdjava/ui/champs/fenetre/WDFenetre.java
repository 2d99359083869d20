package fr.pcsoft.wdjava.ui.champs.fenetre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ExecutableChamp;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayout;
import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.font.FontStyle;
import fr.pcsoft.wdjava.ui.image.WDImageManager;

/**
 * Fenetre : ses champs, ses variables globales et son code. Ouvrir une fenetre demarre son
 * activite (la classe interne WDActiviteFenetre de la fenetre generee) ; a sa creation l'activite
 * construit la fenetre ({@link #ouvrirDans(WDActivite)}) : creation et description des champs,
 * declarations globales, vues, puis code d'initialisation.
 * <p>
 * Les fenetres sont construites avant le projet : le constructeur n'appelle pas getProjet().
 */
public abstract class WDFenetre extends Champ implements WindowListener {

  /** Titre impose a la prochaine fenetre ouverte (TitreSuivant). */
  private static String ms_strTitreSuivant = null;

  private WDActivite m_activite = null;
  private boolean m_bOuverte = false;
  private WDObjet[] m_tabParametres = null;
  private final List<Champ> m_champs = new ArrayList<Champ>();
  private final Map<String, WDObjet> m_variablesGlobales = new HashMap<String, WDObjet>();
  private final List<WDActivityListener> m_ecouteurs = new ArrayList<WDActivityListener>();
  private final List<WindowObserver> m_observateurs = new ArrayList<WindowObserver>();
  private Champ m_actionBar = null;
  private Champ m_menuPrincipal = null;
  private String m_strImageFond = "";
  private Integer m_nCouleurBarreSysteme = null;
  /** Activite qui a deja recu la couleur de la barre systeme : le code peut la changer ensuite. */
  private Activity m_activiteBarreSysteme = null;
  private int m_nCouleurTexteAutomatique = -1;
  private boolean m_bCopieEcranAutorisee = true;
  /** Bouton de type annulation : la touche retour le presse (null : comportement d'Android). */
  private Champ m_boutonAnnulation = null;

  public WDFenetre() {
    super();
    // The window is its own m_fenetre, so code that reaches a field's window also works on the
    // window itself.
    m_fenetre = this;
  }

  // ---------------------------------------------------------------- code genere

  /**
   * Cree les objets des champs de la fenetre.
   */
  protected abstract void creerChamps();

  /**
   * Declarations globales de la fenetre, avec les parametres d'ouverture.
   */
  public void declarerGlobale(WDObjet[] tabParam) {
  }

  /**
   * Declarations globales d'une fenetre qui attend des parametres.
   *
   * @param nNbParametres nombre de parametres declares
   * @param nNbParametresOptionnels nombre de parametres qui ont une valeur par defaut
   */
  public void declarerGlobale(WDObjet[] tabParam, int nNbParametres, int nNbParametresOptionnels) {
    // A null array counts as 0 parameters. Example: 3 declared with 1 optional accepts 2 or 3 and
    // raises an error for 0, 1 or 4.
    int nNbRecus = tabParam != null ? tabParam.length : 0;
    if (nNbRecus > nNbParametres || nNbRecus < nNbParametres - nNbParametresOptionnels) {
      WDErreurManager.raiseError("La fenetre <" + getNom() + "> attend " + nNbParametres + " parametre(s) ; " + nNbRecus + " recu(s).");
    }
  }

  /**
   * Code d'initialisation de la fenetre, apres la creation de ses vues.
   */
  public void init() {
  }

  public String getNomGabarit() {
    return "";
  }

  public boolean isMaximisee() {
    return true;
  }

  public boolean isUniteAffichageLogique() {
    return false;
  }

  public boolean isGabaritSombre() {
    return false;
  }

  public boolean isAvecBarreDeTitre() {
    return true;
  }

  public boolean isMasquageAutomatiqueActionBar() {
    return false;
  }

  public boolean isAvecAscenseurAuto() {
    return false;
  }

  public boolean isIgnoreModeNuit() {
    return false;
  }

  public int getModeContexteHF() {
    return 0;
  }

  public int getModeActionBar() {
    return 0;
  }

  public int getModeBarreSysteme() {
    return 0;
  }

  /**
   * Projet de la fenetre (appele seulement une fois le projet construit).
   */
  public WDProjet getProjet() {
    return WDProjet.getInstance();
  }

  public IWDEnsembleElement getEnsemble() {
    return getProjet();
  }

  // ---------------------------------------------------------------- description

  /**
   * La fenetre elle-meme (pour ses champs).
   */
  public WDFenetre getWDFenetreThis() {
    return this;
  }

  /**
   * Ajoute un champ de la fenetre.
   */
  public void ajouter(String strNom, Champ champ) {
    // A field that already has a parent window keeps it.
    if (champ.getFenetreMere() == null) {
      champ.setFenetre(this);
    }
    m_champs.add(champ);
  }

  /**
   * Champ de la fenetre par son nom (sans tenir compte de la casse ni des accents), ou null.
   */
  public Champ getChamp(String strNom) {
    // Linear scan in creation order; if two names normalise to the same key, the first field wins.
    String strCle = WDProjet.normaliserNom(strNom);
    for (Champ champ : m_champs) {
      if (WDProjet.normaliserNom(champ.getName()).equals(strCle)) {
        return champ;
      }
    }
    return null;
  }

  /**
   * Premier champ de la fenetre (ordre de creation), ou null.
   */
  public Champ getPremierChamp() {
    return m_champs.isEmpty() ? null : m_champs.get(0);
  }

  /**
   * Vrai si la fenetre est ouverte et que sa vue est affichee a l'ecran.
   */
  public boolean estOuverteEtAffichee() {
    if (!m_bOuverte || m_activite == null) {
      return false;
    }
    View vue = getCompPrincipal();
    return vue != null && vue.isShown();
  }

  public void ajouterActionBar(Champ actionBar) {
    m_actionBar = actionBar;
  }

  public Champ getActionBar() {
    return m_actionBar;
  }

  public void ajouterMenuPrincipal(Champ menu) {
    m_menuPrincipal = menu;
  }

  public Champ getMenuPrincipal() {
    return m_menuPrincipal;
  }

  /**
   * Menu contextuel de la fenetre : il est affiche par le champ qui l'utilise
   * (setMenuContextuel), la fenetre n'a rien a en faire.
   */
  public void ajouterMenuContextuel(Champ menu) {
  }

  /**
   * Declare une variable globale de la fenetre (null : parametre non recu).
   */
  public void ajouterVariableGlobale(String strNom, WDObjet variable) {
    // The key is normalised, so a second declaration differing only by case or accents replaces
    // the first. A null value cannot be told apart from an undeclared name in getVariableGlobale.
    m_variablesGlobales.put(WDProjet.normaliserNom(strNom), variable);
  }

  /**
   * Variable globale de la fenetre par son nom WL, ou null.
   */
  public WDObjet getVariableGlobale(String strNom) {
    return m_variablesGlobales.get(WDProjet.normaliserNom(strNom));
  }

  /**
   * Police decrite par le code genere.
   *
   * @param dTaille negative : en points
   */
  public FontStyle creerPolice_GEN(String strNom, double dTaille, int nStyle) {
    return new FontStyle(strNom, dTaille, nStyle);
  }

  public void setTitre(String strTitre) {
    m_strLibelle = strTitre;
    // Reaches the activity at once when the window is open; otherwise the title waits for
    // construire.
    appliquerFenetre();
  }

  public void setCouleur(int nCouleur) {
    m_nCouleur = nCouleur;
  }

  public void setCouleurFond(int nCouleur) {
    m_nCouleurFond = nCouleur;
    majVue();
  }

  public void setPositionFenetre(int nPosition) {
  }

  public void setGFI(boolean bGFI) {
  }

  public void setAnimationFenetre(int nAnimation) {
  }

  /**
   * Image de fond (vide : aucune).
   */
  public void setImageFond(String strImage, int nMode, int nOption1, int nOption2) {
    m_strImageFond = strImage;
    majVue();
  }

  /**
   * Couleur du texte des champs en couleur automatique.
   */
  public void setCouleurTexteAutomatique(int nCouleur) {
    m_nCouleurTexteAutomatique = nCouleur;
  }

  public int getCouleurTexteAutomatique() {
    return m_nCouleurTexteAutomatique;
  }

  /**
   * Couleur de la barre systeme (barre d'etat) pendant que la fenetre est affichee.
   */
  public void setCouleurBarreSysteme(int nCouleur) {
    m_nCouleurBarreSysteme = nCouleur;
    // Forgets the activity that already got a colour, so appliquerFenetre applies the new colour
    // even to the same activity.
    m_activiteBarreSysteme = null;
    appliquerFenetre();
  }

  public void setCopieEcranAutorisee(boolean bAutorisee) {
    m_bCopieEcranAutorisee = bAutorisee;
    appliquerFenetre();
  }

  // ---------------------------------------------------------------- execution du code

  /**
   * Debut d'une procedure locale : la fenetre devient MaFenetre.
   */
  public void initExecProcLocale(String strNomProcedure) {
    WDAppelContexte.getContexte().debutExecution(this, strNomProcedure);
  }

  public void finExecProcLocale() {
    WDAppelContexte.getContexte().finExecution();
  }

  /**
   * Erreur WL si la fenetre n'est pas ouverte (acces a ses champs).
   */
  public void checkOuverture() {
    if (!m_bOuverte) {
      WDErreurManager.raiseError("La fenetre <" + getNom() + "> n'est pas ouverte.");
    }
  }

  public boolean isOuverte() {
    return m_bOuverte;
  }

  // ---------------------------------------------------------------- ouverture et fermeture

  /**
   * Ouvre la fenetre : son activite demarre par-dessus l'activite en cours (ou comme nouvelle
   * tache quand aucune activite n'est affichee) et la construit avec ces parametres.
   */
  public void ouvrir(WDObjet... tabParam) {
    // The parameters wait on the instance until construire takes them. A second call to ouvrir
    // before that replaces them.
    m_tabParametres = tabParam;
    Activity activiteEnCours = ActivityManager.getCurrentActivity();
    Context context = activiteEnCours != null ? activiteEnCours : ApplicationManager.getInstance().getContext();
    Intent intent = new Intent(context, getClasseActivite());
    // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (activiteEnCours == null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Classe de l'activite de la fenetre : sa classe interne WDActiviteFenetre.
   */
  protected Class<?> getClasseActivite() {
    // Searches the window class and then its superclasses; the first inner class assignable to
    // WDActivite is used.
    for (Class<?> classe = getClass(); classe != null; classe = classe.getSuperclass()) {
      for (Class<?> interne : classe.getDeclaredClasses()) {
        if (WDActivite.class.isAssignableFrom(interne)) {
          return interne;
        }
      }
    }
    WDErreurManager.raiseError("La fenetre <" + getNom() + "> n'a pas d'activite.");
    return null;
  }

  /**
   * Construit la fenetre dans son activite (appele a la creation de l'activite) : champs,
   * declarations globales avec les parametres d'ouverture, vues, puis code d'initialisation.
   */
  public void ouvrirDans(WDActivite activite) {
    View vue = construire(activite);
    if (isAvecAscenseurAuto()) {
      // Ascenseur automatique : plus haute que l'ecran, la fenetre defile ; plus basse, elle le remplit.
      ScrollView defilement = new ScrollView(activite);
      // Stretches the content to the viewport height when it is shorter than the screen.
      defilement.setFillViewport(true);
      defilement.addView(vue);
      vue = defilement;
    }
    activite.setContentView(vue);
  }

  /**
   * Construit les champs et les vues de la fenetre pour cette activite et execute son code
   * d'ouverture ; rend la vue de la fenetre.
   */
  protected View construire(WDActivite activite) {
    // The activity and the open flag are set first: setTitre and appliquerFenetre need m_activite,
    // and checkOuverture must pass during global declarations and init.
    m_activite = activite;
    m_bOuverte = true;
    // A reopened instance rebuilds its fields and globals from scratch.
    m_champs.clear();
    m_variablesGlobales.clear();
    WDObjet[] tabParam = m_tabParametres != null ? m_tabParametres : new WDObjet[0];
    // The parameters are consumed once; a later construire gets an empty array.
    m_tabParametres = null;
    // The finally block closes the execution context even if generated code throws.
    WDAppelContexte.getContexte().debutExecution(this, "Declarations globales de " + getNom());
    try {
      creerChamps();
      initialiserObjet();
      // The TitreSuivant title overrides the designed title for one window only, then is cleared.
      if (ms_strTitreSuivant != null) {
        setTitre(ms_strTitreSuivant);
        ms_strTitreSuivant = null;
      }
      appliquerFenetre();
      declarerGlobale(tabParam);
    } finally {
      WDAppelContexte.getContexte().finExecution();
    }
    ChampLayout racine = new ChampLayout(activite);
    // Design size in pixels, the base for anchoring the fields.
    racine.setTailleConception(versPixels(activite, m_nLargeur), versPixels(activite, m_nHauteur));
    List<Champ> champs = new ArrayList<Champ>(m_champs);
    // Ascending altitude: fields with a higher altitude are added later and drawn on top. The sort
    // is stable, so equal altitudes keep creation order.
    Collections.sort(champs, new Comparator<Champ>() {
      @Override
      public int compare(Champ c1, Champ c2) {
        return Integer.compare(c1.getAltitude(), c2.getAltitude());
      }
    });
    for (Champ champ : champs) {
      champ.ajouterVueDans(racine);
    }
    m_vue = racine;
    // m_vue is set now, so majVue can apply the window properties to the root view.
    majVue();
    WDAppelContexte.getContexte().debutExecution(this, "Initialisation de " + getNom());
    try {
      // Runs after every field view exists, so init can use them.
      init();
    } finally {
      WDAppelContexte.getContexte().finExecution();
    }
    return racine;
  }

  /**
   * Ferme la fenetre : son activite se termine et l'activite qui l'a ouverte revient.
   */
  public void fermer() {
    if (m_activite != null) {
      // surFermeture is expected from the end of the activity. Without an activity it is called
      // directly.
      m_activite.finish();
    } else {
      surFermeture();
    }
  }

  /**
   * La fenetre est fermee (fin de son activite) : ses champs perdent leurs vues.
   */
  public void surFermeture() {
    // The guard makes closing run once, even if called again.
    if (!m_bOuverte) {
      return;
    }
    m_bOuverte = false;
    for (Champ champ : m_champs) {
      champ.liberer();
    }
    m_vue = null;
    m_activite = null;
    // Activity listeners are synchronised, unlike the window observers.
    synchronized (m_ecouteurs) {
      m_ecouteurs.clear();
    }
    // Iterates over a copy, because observers may unregister themselves during the call.
    for (WindowObserver observateur : new ArrayList<WindowObserver>(m_observateurs)) {
      observateur.onWindowClosed(this);
    }
    // The application is told last, once fields, views and listeners are released.
    ApplicationManager.getInstance().surFermetureFenetre(this);
  }

  @Override
  public void ajouterEcouteurFenetre(WindowObserver observateur) {
    if (!m_observateurs.contains(observateur)) {
      m_observateurs.add(observateur);
    }
  }

  @Override
  public void supprimerEcouteurFenetre(WindowObserver observateur) {
    m_observateurs.remove(observateur);
  }

  /**
   * Autorise (true) ou empeche (false) la mise en veille de l'ecran tant que la fenetre est affichee.
   */
  public void setVeilleActive(final boolean bActive) {
    final WDActivite activite = m_activite;
    if (activite != null) {
      // Window flags are changed on the UI thread of the activity captured here.
      activite.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // true allows sleep, so the keep-screen-on flag is cleared.
          if (bActive) {
            activite.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          } else {
            activite.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          }
        }
      });
    }
  }

  /**
   * Activite qui affiche la fenetre, ou null si elle n'est pas ouverte.
   */
  public WDActivite getActivite() {
    return m_activite;
  }

  public void ajouterEcouteurActivite(WDActivityListener ecouteur) {
    synchronized (m_ecouteurs) {
      if (!m_ecouteurs.contains(ecouteur)) {
        m_ecouteurs.add(ecouteur);
      }
    }
  }

  public void setBoutonAnnulation(Champ bouton) {
    m_boutonAnnulation = bouton;
  }

  public Champ getBoutonAnnulation() {
    return m_boutonAnnulation;
  }

  public void supprimerEcouteurActivite(WDActivityListener ecouteur) {
    synchronized (m_ecouteurs) {
      m_ecouteurs.remove(ecouteur);
    }
  }

  /**
   * Copie des ecouteurs de l'activite (ils peuvent se retirer pendant l'appel).
   */
  public List<WDActivityListener> getEcouteursActivite() {
    synchronized (m_ecouteurs) {
      return new ArrayList<WDActivityListener>(m_ecouteurs);
    }
  }

  /**
   * Titre impose a la prochaine fenetre ouverte.
   */
  public static void setTitreSuivant(String strTitre) {
    ms_strTitreSuivant = strTitre;
  }

  // ---------------------------------------------------------------- vue

  @Override
  public View creerVue(Context context) {
    return new ChampLayout(context);
  }

  @Override
  public View getCompPrincipal() {
    return m_vue;
  }

  @Override
  public ExecutableChamp getPere() {
    return null;
  }

  @Override
  public void appliquerA(View vue) {
    super.appliquerA(vue);
    // An empty name, or an image that cannot be loaded, leaves the current background in place.
    if (m_strImageFond != null && !m_strImageFond.isEmpty()) {
      Drawable image = WDImageManager.getDrawable(vue.getContext(), m_strImageFond);
      if (image != null) {
        vue.setBackground(image);
      }
    }
    appliquerFenetre();
  }

  /**
   * Applique a l'activite le titre, la couleur de la barre systeme et l'autorisation de copie
   * d'ecran.
   */
  protected void appliquerFenetre() {
    if (m_activite == null) {
      return;
    }
    m_activite.setTitle(m_strLibelle);
    Window window = m_activite.getWindow();
    // The status bar colour is applied once per activity. setCouleurBarreSysteme resets the marker
    // so a new colour is applied again.
    if (m_nCouleurBarreSysteme != null && m_activiteBarreSysteme != m_activite) {
      m_activiteBarreSysteme = m_activite;
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ColorConverter.toArgb(m_nCouleurBarreSysteme));
    }
    if (m_bCopieEcranAutorisee) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    } else {
      // FLAG_SECURE blocks screenshots and display on non-secure screens.
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    // The action bar can be absent, depending on the activity's theme.
    if (m_activite.getActionBar() != null) {
      if (isAvecBarreDeTitre()) {
        m_activite.getActionBar().show();
      } else {
        m_activite.getActionBar().hide();
      }
    }
  }

  @Override
  public WDObjet getProp(EWDPropriete prop) {
    switch (prop) {
      case PROP_TITRE:
        return new WDChaine(m_strLibelle);
      case PROP_IMAGEFOND:
        return new WDChaine(m_strImageFond);
      default:
        return super.getProp(prop);
    }
  }

  @Override
  public void setProp(EWDPropriete prop, WDObjet valeur) {
    switch (prop) {
      case PROP_TITRE:
        setTitre(valeur.getString());
        break;
      case PROP_IMAGEFOND:
        // Setting the property resets the image mode and options to 0.
        setImageFond(valeur.getString(), 0, 0, 0);
        break;
      default:
        super.setProp(prop, valeur);
        break;
    }
  }
}
