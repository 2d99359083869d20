package fr.pcsoft.wdjava.core.application;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Base du projet genere. Le constructeur du projet y enregistre ses langues, ses collections de
 * procedures, ses fenetres, ses requetes ; le lanceur appelle ensuite
 * {@link #declarerRessources()}, {@link #initCollections()}, {@link #initClasses()} puis
 * {@link #trtInitProjet()}.
 * <p>
 * Les methodes redefinies par le projet genere le sont sans {@code @Override} : leurs noms et
 * signatures ne doivent pas changer.
 */
public abstract class WDProjet implements IWDEnsembleElement {

  /** Langues connues du runtime : code de langue du projet -> langue ISO et nation. */
  private static final int[] LANGUES_PROJET = {1, 2};
  /**
   * These three arrays are parallel by index and must keep the same length and order. For example,
   * code 2 gives "en" and nation LANGUE_ANGLAIS (3).
   */
  private static final String[] LANGUES_ISO = {"fr", "en"};
  private static final int[] LANGUES_NATION = {ApplicationManager.LANGUE_FRANCAIS, ApplicationManager.LANGUE_ANGLAIS};

  /**
   * Volatile so other threads see the last project constructed.
   */
  private static volatile WDProjet ms_projet = null;

  private final List<WDCollProc> m_collections = new ArrayList<WDCollProc>();
  private final Map<String, WDFenetre> m_fenetres = new LinkedHashMap<String, WDFenetre>();
  private final List<String> m_fenetresInternes = new ArrayList<String>();
  private final Map<String, WDDescRequeteWDR> m_requetes = new HashMap<String, WDDescRequeteWDR>();
  /**
   * Synchronized because globals can be read and declared from any thread. The other maps are
   * filled by the project constructor.
   */
  private final Map<String, WDObjet> m_variablesGlobales = Collections.synchronizedMap(new HashMap<String, WDObjet>());
  private final Map<String, Integer> m_fichiersAssocies = new HashMap<String, Integer>();
  /**
   * Empty until setLangueProjet(). Until then every index maps to nation 0, and the manager's
   * language is not changed.
   */
  private int[] m_tabLangues = new int[0];
  /** Vrai une fois le projet initialise par le lanceur. */
  volatile boolean m_bLance = false;
  /** Premiere fenetre ouverte par le lanceur : sa fermeture termine l'application. */
  volatile WDFenetre m_fenetrePremiere = null;
  private int[] m_paletteCouleurGabarit = new int[0];

  protected WDProjet() {
    // Set before the generated constructor body runs, so getInstance() already returns this
    // project while it registers its languages, windows and collections.
    ms_projet = this;
    ApplicationManager.getInstance().setProjet(this);
  }

  /**
   * Projet en cours (le dernier construit), ou null.
   */
  public static WDProjet getInstance() {
    return ms_projet;
  }

  // ---------------------------------------------------------------- langues

  /**
   * Langues du projet, dans l'ordre des textes des chaines multilangues (la premiere est la langue
   * de reference). La langue en cours est celle du systeme si le projet la contient et si
   * bLangueSysteme, sinon nLangueDefaut.
   *
   * @param tabLangues codes des langues du projet (1 francais, 2 anglais).
   * @param tabAlphabets alphabet de chaque langue (0 = latin).
   * @param nLangueDefaut code de la langue utilisee quand celle du systeme n'est pas dans le projet.
   * @param bLangueSysteme vrai pour suivre la langue du systeme.
   */
  protected void setLangueProjet(int[] tabLangues, int[] tabAlphabets, int nLangueDefaut, boolean bLangueSysteme) {
    // Copied so later changes to the caller's array do not change the project's languages.
    m_tabLangues = tabLangues.clone();
    int nIndice = -1;
    // Choice order: the system language if it is in the project, then nLangueDefaut, then index 0.
    // With {2, 1} and system "fr", the index is 1. With system "de" and default 2, it is 0.
    if (bLangueSysteme) {
      String strLangueSysteme = Locale.getDefault().getLanguage();
      for (int i = 0; i < tabLangues.length && nIndice < 0; i++) {
        // An unknown code has no ISO name (null), so it never matches the system language.
        if (strLangueSysteme.equals(getCodeISO(tabLangues[i]))) {
          nIndice = i;
        }
      }
    }
    for (int i = 0; i < tabLangues.length && nIndice < 0; i++) {
      if (tabLangues[i] == nLangueDefaut) {
        nIndice = i;
      }
    }
    setLangueEnCours(nIndice < 0 ? 0 : nIndice);
  }

  /**
   * Change la langue en cours : nIndice est le rang de la langue dans les langues du projet
   * (0 = premiere langue, premier texte des chaines multilangues).
   */
  public void setLangueEnCours(int nIndice) {
    // The index is applied even when it is out of range. The manager's language changes only for a
    // known code; otherwise it keeps its previous value.
    WDChaineMultilangue.setIndiceLangue(nIndice);
    int nNation = getNation(nIndice < m_tabLangues.length ? m_tabLangues[nIndice] : 0);
    if (nNation != 0) {
      ApplicationManager.getInstance().setLanguage(nNation);
    }
  }

  /**
   * Codes des langues du projet.
   */
  public int[] getLangues() {
    return m_tabLangues.clone();
  }

  private static String getCodeISO(int nLangue) {
    for (int i = 0; i < LANGUES_PROJET.length; i++) {
      if (LANGUES_PROJET[i] == nLangue) {
        return LANGUES_ISO[i];
      }
    }
    return null;
  }

  private static int getNation(int nLangue) {
    for (int i = 0; i < LANGUES_PROJET.length; i++) {
      if (LANGUES_PROJET[i] == nLangue) {
        return LANGUES_NATION[i];
      }
    }
    return 0;
  }

  // ---------------------------------------------------------------- enregistrements

  protected void ajouterCollectionProcedures(WDCollProc collection) {
    m_collections.add(collection);
  }

  /**
   * Collections de procedures dans l'ordre d'enregistrement.
   */
  public List<WDCollProc> getCollections() {
    // Read-only view; collections added later still show through it.
    return Collections.unmodifiableList(m_collections);
  }

  /**
   * Collection de procedures par son nom WL (sans tenir compte de la casse ni des accents), ou null.
   */
  public WDCollProc getCollectionByName(String strNom) {
    String strCle = normaliserNom(strNom);
    for (WDCollProc collection : m_collections) {
      // Names are normalised on each call, so a stored name never needs to be normalised already.
      if (normaliserNom(collection.getNomCollection()).equals(strCle)) {
        return collection;
      }
    }
    return null;
  }

  protected void setPaletteCouleurGabarit(int[] palette) {
    m_paletteCouleurGabarit = palette.clone();
  }

  /**
   * Couleurs de la palette du gabarit (RGB).
   */
  public int[] getPaletteCouleurGabarit() {
    return m_paletteCouleurGabarit.clone();
  }

  protected void ajouterFenetre(String strNom, WDFenetre fenetre) {
    // A later window whose name normalises to the same key replaces the earlier one but keeps its
    // place in the order.
    m_fenetres.put(normaliserNom(strNom), fenetre);
  }

  /**
   * Fenetre du projet par son nom WL (sans tenir compte de la casse ni des accents), ou null.
   */
  public WDFenetre getFenetre(String strNom) {
    return m_fenetres.get(normaliserNom(strNom));
  }

  /**
   * Fenetres du projet dans l'ordre d'enregistrement.
   */
  public List<WDFenetre> getFenetres() {
    return new ArrayList<WDFenetre>(m_fenetres.values());
  }

  protected void ajouterFenetreInterne(String strNom) {
    // Stored as given and normalised at each lookup.
    m_fenetresInternes.add(strNom);
  }

  /**
   * Vrai si le projet declare une fenetre interne de ce nom.
   */
  public boolean isFenetreInterne(String strNom) {
    String strCle = normaliserNom(strNom);
    for (String strFI : m_fenetresInternes) {
      if (normaliserNom(strFI).equals(strCle)) {
        return true;
      }
    }
    return false;
  }

  protected void ajouterRequeteWDR(WDDescRequeteWDR requete) {
    m_requetes.put(normaliserNom(requete.getNomLogique()), requete);
  }

  /**
   * Description de la requete du projet de ce nom, ou null.
   */
  public WDDescRequeteWDR getDescRequeteWDR(String strNom) {
    return m_requetes.get(normaliserNom(strNom));
  }

  /**
   * Declare une variable globale (du projet ou d'une collection) ; une variable non allouee peut
   * etre declaree (null).
   */
  public void ajouterVariableGlobale(String strNom, WDObjet variable) {
    // HashMap accepts null, so getVariableGlobale() returns null both for an undeclared name and
    // for a global declared null.
    m_variablesGlobales.put(normaliserNom(strNom), variable);
  }

  /**
   * Variable globale par son nom WL, ou null si elle n'est pas (encore) declaree.
   */
  public WDObjet getVariableGlobale(String strNom) {
    return m_variablesGlobales.get(normaliserNom(strNom));
  }

  // ---------------------------------------------------------------- ressources

  /**
   * Associe un fichier du projet (nom seul ou chemin de l'editeur, avec ses options "?...") a la
   * ressource Android nIdRessource.
   *
   * @param strExport chemin d'export de la ressource ; le projet genere passe toujours "".
   */
  protected void ajouterFichierAssocie(String strFichier, int nIdRessource, String strExport) {
    synchronized (m_fichiersAssocies) {
      // A later file with the same normalised key replaces the earlier resource.
      m_fichiersAssocies.put(normaliserFichier(strFichier), nIdRessource);
    }
  }

  /**
   * Ressource Android d'un fichier du projet, ou -1. Le nom est compare sans la casse, sans le
   * suffixe de densite "@dpi..." et avec ses options "?..." (qui designent une ressource a etats
   * distincte) ; a defaut du chemin complet, le nom du fichier seul est cherche.
   */
  public int getIdFichierAssocie(String strFichier) {
    String strCle = normaliserFichier(strFichier);
    synchronized (m_fichiersAssocies) {
      Integer id = m_fichiersAssocies.get(strCle);
      if (id == null) {
        int nOptions = strCle.indexOf('?');
        String strChemin = nOptions >= 0 ? strCle.substring(0, nOptions) : strCle;
        String strOptions = nOptions >= 0 ? strCle.substring(nOptions) : "";
        String strNomSeul = strChemin.substring(strChemin.lastIndexOf('/') + 1);
        id = m_fichiersAssocies.get(strNomSeul + strOptions);
        // With no folder in the path, the bare name was already the first lookup.
        if (id == null && !strChemin.equals(strNomSeul)) {
          // Path registered with another folder: same file name and options.
          for (Map.Entry<String, Integer> entree : m_fichiersAssocies.entrySet()) {
            // HashMap order is unspecified, so when several folders hold the same file name, which
            // one matches is not defined.
            if (entree.getKey().endsWith("/" + strNomSeul + strOptions)) {
              id = entree.getValue();
              break;
            }
          }
        }
      }
      return id != null ? id : -1;
    }
  }

  private static String normaliserFichier(String strFichier) {
    String strCle = strFichier.replace('\\', '/').toLowerCase(Locale.ROOT);
    int nOptions = strCle.indexOf('?');
    String strChemin = nOptions >= 0 ? strCle.substring(0, nOptions) : strCle;
    String strOptions = nOptions >= 0 ? strCle.substring(nOptions) : "";
    int nDpi = strChemin.lastIndexOf("@dpi");
    if (nDpi >= 0 && nDpi > strChemin.lastIndexOf('/')) {
      int nPoint = strChemin.indexOf('.', nDpi);
      strChemin = strChemin.substring(0, nDpi) + (nPoint >= 0 ? strChemin.substring(nPoint) : "");
    }
    return strChemin + strOptions;
  }

  /**
   * Nom WL normalise pour les recherches : minuscules, sans accents.
   */
  public static String normaliserNom(String strNom) {
    // NFD splits accented letters into a base letter and a combining mark, and \p{M} removes the
    // marks. "Fenêtre" becomes "fenetre".
    String strSansAccent = Normalizer.normalize(strNom, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    // Locale.ROOT keeps lowercasing independent of the device locale, for example Turkish dotted
    // and dotless i.
    return strSansAccent.toLowerCase(Locale.ROOT);
  }

  // ---------------------------------------------------------------- dialogues

  /**
   * Affiche le dialogue numero nTypeDialogue du projet. Le projet genere traite ses numeros ; un
   * numero inconnu est une erreur.
   */
  public WDObjet afficherDialogue(int nTypeDialogue, WDCallback callback, String... tabVariablesDs) {
    // The base knows no dialog. An error is raised, and null is returned if execution continues.
    WDErreurManager.raiseError("Le dialogue n°" + nTypeDialogue + " n'existe pas dans le projet.");
    return null;
  }

  /**
   * Affiche la saisie numero nTypeDialogue du projet (dialogue avec saisie dans variableSaisie).
   */
  public WDObjet afficherSaisie(int nTypeDialogue, WDObjet variableSaisie, String... tabVariablesDs) {
    WDErreurManager.raiseError("La saisie n°" + nTypeDialogue + " n'existe pas dans le projet.");
    return null;
  }

  // ---------------------------------------------------------------- redefinis par le projet genere

  /** Code d'initialisation du projet. */
  public void trtInitProjet() {
  }

  /** Mesures de l'ecran de reference du projet. */
  public int getInfoPlateforme(EWDInfoPlateforme info) {
    return 0;
  }

  public String getFormatMasqueDate() {
    // Date mask used when the project gives none.
    return "JJ/MM/AAAA";
  }

  /** Noms des jours (lundi en premier) separes par ";". */
  public String getJourSemaine() {
    // Empty when the project does not override it, so there are no day names to split.
    return "";
  }

  /** Noms des mois (janvier en premier) separes par ";". */
  public String getMoisAnnee() {
    return "";
  }

  /** Associe les fichiers du projet a leurs ressources Android ({@link #ajouterFichierAssocie}). */
  protected void declarerRessources() {
  }

  /** Initialise les classes du projet. */
  public void initClasses() {
  }

  /** Initialise les collections de procedures, dans l'ordre d'enregistrement. */
  public void initCollections() {
  }

  /** Termine les collections de procedures, dans l'ordre inverse. */
  public void terminaisonCollections() {
  }

  public String getAdresseEmail() {
    return "";
  }

  /** Fichier des messages traduits du runtime, ou null. */
  public String getFichierWDM() {
    return null;
  }

  public int getIdIconeApplication() {
    return 0;
  }

  public int getIdNomApplication() {
    return 0;
  }

  public String getMotDePasseAnalyse() {
    return "";
  }

  public String getNomAPK() {
    return "";
  }

  public String getNomAnalyse() {
    return "";
  }

  public String getNomConfiguration() {
    return "";
  }

  public String getNomProjet() {
    return "";
  }

  public String getNomSociete() {
    return "";
  }

  public String getPackageRacine() {
    return "";
  }

  public String getVersionApplication() {
    return "";
  }

  public boolean isActiveThemeMaterialDesign() {
    return false;
  }

  public boolean isAffectationTableauParCopie() {
    // By default, assigning an array copies it.
    return true;
  }

  public boolean isAssistanceAutoHFActive() {
    return false;
  }

  public boolean isCreationAutoFichierDonnees() {
    return false;
  }

  public boolean isIgnoreErreurCertificatHTTPS() {
    return false;
  }

  public boolean isModeAnsi() {
    return false;
  }

  public boolean isModeGestionFichierMultiUtilisateur() {
    return false;
  }

  public boolean isUniteAffichageLogique() {
    return false;
  }
}
