/*
 * Holds the HF state of the current project: connections and files by normalized name. They are
 * filled from the JSON analysis when the context is built, plus aliases added by declareExterne
 * and queries created on first lookup. getInstance rebuilds the context whenever
 * WDProjet.getInstance() returns another project, so everything registered on the former one is
 * dropped. Table reads the verification mode and the creation flag from here when it opens a file.
 * Lookup and registration are synchronized on the instance.
 */
package fr.pcsoft.wdjava.database.hf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.engine.HFEngine;

/**
 * Contexte HF du projet en cours : ses connexions et ses fichiers, lus dans l'analyse, les alias
 * declares par HDeclareExterne et les requetes du projet.
 * <p>
 * L'analyse est la ressource raw du nom de l'analyse du projet (WDProjet.getNomAnalyse()), en JSON :
 *
 * <pre>
 * { "connexions": [ { "nom": "...", "acces": "HF" | "SQLite", "source": "..." } ],
 *   "fichiers": [ { "nom": "...", "connexion": "...",
 *                   "rubriques": [ { "nom": "...", "type": "idauto" | "texte" | "entier" | "booleen" | "reel",
 *                                    "cle": "unique" | "doublons" } ] } ] }
 * </pre>
 *
 * La source d'une connexion HF est le repertoire de ses fichiers (vide : repertoire des donnees),
 * celle d'une connexion SQLite le fichier de la base. Un identifiant automatique est une cle
 * unique.
 */
public final class WDHF_Contexte {
  /** Mode de verification par defaut : une structure differente est modifiee automatiquement. */
  private static final int MODE_VERIFICATION_DEFAUT = 524289;

  private static WDHF_Contexte ms_instance = null;

  private final WDProjet m_projet;
  /**
   * Files, aliases and queries by normalized name, in insertion order; that order decides which
   * column getRubrique returns.
   */
  private final Map<String, Table> m_fichiers = new LinkedHashMap<String, Table>();
  private final Map<String, WDHF_Connexion> m_connexions = new LinkedHashMap<String, WDHF_Connexion>();
  /**
   * Volatile, so that a new mode is seen by threads opening files without taking the lock.
   */
  private volatile int m_nModeVerification = MODE_VERIFICATION_DEFAUT;

  private WDHF_Contexte(WDProjet projet) {
    m_projet = projet;
    if (projet != null) {
      chargeAnalyse(projet.getNomAnalyse());
    }
  }

  /**
   * Contexte HF du projet en cours (cree au premier appel pour chaque projet).
   */
  public static synchronized WDHF_Contexte getInstance() {
    WDProjet projet = WDProjet.getInstance();
    // The check is by identity: a different project object gives a fresh context and reloads its
    // analysis.
    if (ms_instance == null || ms_instance.m_projet != projet) {
      ms_instance = new WDHF_Contexte(projet);
    }
    return ms_instance;
  }

  /**
   * Fichier, alias ou requete du projet de ce nom (sans tenir compte de la casse ni des accents),
   * ou null.
   */
  public synchronized Table getFile(String nom) {
    String cle = WDProjet.normaliserNom(nom);
    Table fichier = m_fichiers.get(cle);
    // A project query is wrapped in a Table on first lookup and cached under the same key.
    if (fichier == null && m_projet != null && m_projet.getDescRequeteWDR(nom) != null) {
      fichier = new Table(m_projet.getDescRequeteWDR(nom));
      m_fichiers.put(cle, fichier);
    }
    return fichier;
  }

  /**
   * Rubrique de ce nom du premier fichier de l'analyse qui en a une, ou null.
   */
  public synchronized Column getRubrique(String nom) {
    for (Table fichier : m_fichiers.values()) {
      // Queries are skipped, since their columns come from their result.
      Column rubrique = fichier.isRequete() ? null : fichier.findColumn(nom);
      if (rubrique != null) {
        return rubrique;
      }
    }
    return null;
  }

  /** Connexion de ce nom, ou null. */
  public synchronized WDHF_Connexion getConnexion(String nom) {
    return m_connexions.get(WDProjet.normaliserNom(nom));
  }

  public synchronized void addConnexion(WDHF_Connexion connexion) {
    m_connexions.put(WDProjet.normaliserNom(connexion.getNom()), connexion);
  }

  public synchronized void addTable(Table fichier) {
    m_fichiers.put(WDProjet.normaliserNom(fichier.getName()), fichier);
  }

  /** Repertoire des donnees de l'application (celui des fichiers HF par defaut). */
  public String getDataDirectory() {
    return ApplicationManager.getInstance().getDataDir().getPath();
  }

  /**
   * HDeclareExterne : declare sous le nom alias le fichier de donnees HF chemin (dont le nom sans
   * extension est le nom physique). Sa description est celle du fichier de l'analyse de meme nom.
   */
  public synchronized Table declareExterne(String chemin, String alias) {
    File fichier = new File(chemin);
    // Example: "archives/clients.fic" gives the physical name "clients", whose analysis
    // description is copied. The relative path is resolved under the data directory, and its
    // parent folder becomes the connection's source.
    String nomPhysique = fichier.getName();
    int point = nomPhysique.lastIndexOf('.');
    if (point > 0) {
      nomPhysique = nomPhysique.substring(0, point);
    }
    Table description = m_fichiers.get(WDProjet.normaliserNom(nomPhysique));
    if (description == null || description.isRequete()) {
      WDHF_Manager.erreurFatale(WDHF_Manager.ERR_FICHIER_INEXISTANT, "La description du fichier <" + chemin
          + "> est inconnue : sans le moteur HF natif, seul un fichier decrit dans l'analyse peut etre declare.");
    }
    Table externe = new Table(alias);
    externe.setNomPhysique(nomPhysique);
    // Columns are copied so that the alias keeps its own current values, apart from the described
    // file.
    for (Column rubrique : description.items.values()) {
      Column copie = new Column(rubrique.getName(), rubrique.getType());
      copie.setIndexType(rubrique.getIndexType());
      externe.addColumn(copie);
    }
    // Each alias gets its own HF connection, named after it.
    WDHF_Connexion connexion = new WDHF_Connexion(alias, WDHF_Connexion.ACCES_HF);
    connexion.setServer((fichier.isAbsolute() ? fichier : new File(getDataDirectory(), chemin)).getAbsoluteFile().getParent());
    externe.setConnexion(connexion);
    // Replaces any entry already registered under the alias name.
    addTable(externe);
    return externe;
  }

  /**
   * HVerifieStructure : mode de verification de la structure des fichiers a leur ouverture. Avec le
   * bit 1, une structure differente de la description est modifiee automatiquement ; sans lui,
   * l'ouverture (ou HCreationSiInexistant) echoue avec l'erreur 70016.
   */
  public void setModeVerification(int mode) {
    m_nModeVerification = mode;
  }

  boolean isModificationAuto() {
    return (m_nModeVerification & 1) != 0;
  }

  /** Le projet cree ses fichiers de donnees au premier acces. */
  boolean isCreationAuto() {
    return m_projet == null || m_projet.isCreationAutoFichierDonnees();
  }

  private void chargeAnalyse(String nomAnalyse) {
    Context context = ApplicationManager.getInstance().getContext();
    // With no analysis name, no context or no raw resource, the context stays empty and no error
    // is raised.
    if (nomAnalyse == null || nomAnalyse.length() == 0 || context == null) {
      return;
    }
    int id = context.getResources().getIdentifier(nomAnalyse, "raw", context.getPackageName());
    if (id == 0) {
      return;
    }
    try {
      JSONObject analyse = new JSONObject(lit(context.getResources().openRawResource(id)));
      // Connections are loaded first because each file looks its connection up by name; an unknown
      // name leaves that file with a null connection.
      JSONArray connexions = analyse.getJSONArray("connexions");
      for (int i = 0; i < connexions.length(); i++) {
        JSONObject c = connexions.getJSONObject(i);
        WDHF_Connexion connexion = new WDHF_Connexion(c.getString("nom"),
            "SQLite".equalsIgnoreCase(c.getString("acces")) ? WDHF_Connexion.ACCES_SQLITE : WDHF_Connexion.ACCES_HF);
        connexion.setServer(c.optString("source", ""));
        addConnexion(connexion);
      }
      JSONArray fichiers = analyse.getJSONArray("fichiers");
      for (int i = 0; i < fichiers.length(); i++) {
        JSONObject f = fichiers.getJSONObject(i);
        Table fichier = new Table(f.getString("nom"));
        JSONArray rubriques = f.getJSONArray("rubriques");
        for (int j = 0; j < rubriques.length(); j++) {
          JSONObject r = rubriques.getJSONObject(j);
          Column rubrique = new Column(r.getString("nom"), getType(r.getString("type")));
          String cle = r.optString("cle", "");
          // An auto id is always a unique key, whatever "cle" says; other columns get duplicates
          // or no key.
          rubrique.setIndexType(rubrique.getType() == HFEngine.TYPE_IDAUTO || cle.equals("unique") ? HFEngine.CLE_UNIQUE
              : cle.equals("doublons") ? HFEngine.CLE_DOUBLONS : HFEngine.CLE_AUCUNE);
          fichier.addColumn(rubrique);
        }
        fichier.setConnexion(getConnexion(f.getString("connexion")));
        addTable(fichier);
      }
    } catch (JSONException | IOException e) {
      // A JSON or read error stops the loading, and the entries already added stay.
      WDErreurManager.raiseError("L'analyse <" + nomAnalyse + "> ne peut pas etre lue.", e.getMessage());
    }
  }

  private static int getType(String type) {
    // Any type not listed here, "texte" included, maps to text.
    switch (type) {
    case "idauto":
      return HFEngine.TYPE_IDAUTO;
    case "entier":
      return HFEngine.TYPE_ENTIER;
    case "booleen":
      return HFEngine.TYPE_BOOLEEN;
    case "reel":
      return HFEngine.TYPE_REEL;
    default:
      return HFEngine.TYPE_TEXTE;
    }
  }

  private static String lit(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] tampon = new byte[4096];
      // Reads until read returns 0 or -1; the stream is closed even on error.
      for (int n; (n = in.read(tampon)) > 0;) {
        out.write(tampon, 0, n);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } finally {
      in.close();
    }
  }

  private String m_strCharset = null;

  /** Jeu de caracteres des textes des fichiers, lu dans la description XML du contexte. */
  public void setCharset(String charset) {
    m_strCharset = charset;
  }

  public String getCharset() {
    return m_strCharset;
  }
}
