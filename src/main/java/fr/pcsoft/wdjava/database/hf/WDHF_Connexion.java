package fr.pcsoft.wdjava.database.hf;

import java.io.File;

import fr.pcsoft.wdjava.database.hf.engine.HFBase;
import fr.pcsoft.wdjava.database.hf.engine.HFEngine;

/**
 * Connexion HF decrite dans l'analyse (ou creee par HDeclareExterne) : fichiers de donnees HF d'un
 * repertoire, ou base SQLite en acces natif.
 */
public class WDHF_Connexion {
  /** Fichiers de donnees HF. */
  public static final int ACCES_HF = 1;
  /** Base SQLite (acces natif). */
  public static final int ACCES_SQLITE = 2;

  /**
   * Name as given; WDHF_Contexte looks connexions up under WDProjet.normaliserNom of it, so two
   * names differing only in case or accents replace each other there.
   */
  private final String m_strNom;
  /**
   * Not checked: any value other than ACCES_HF, including an unknown one, is treated as SQLite by
   * isHF and getBase.
   */
  private final int m_nAcces;
  /**
   * Empty by default, which getBase resolves to the data directory itself.
   */
  private String m_strServeur = "";

  /**
   * @param nom nom de la connexion
   * @param acces ACCES_HF ou ACCES_SQLITE
   */
  public WDHF_Connexion(String nom, int acces) {
    m_strNom = nom;
    m_nAcces = acces;
  }

  public String getNom() {
    return m_strNom;
  }

  /**
   * Source de la connexion : repertoire des fichiers HF (vide : repertoire des donnees) ou fichier
   * de la base SQLite ; un chemin relatif part du repertoire des donnees.
   */
  public void setServer(String serveur) {
    m_strServeur = serveur;
  }

  boolean isHF() {
    return m_nAcces == ACCES_HF;
  }

  /** Base du moteur HF sur laquelle sont les fichiers de la connexion. */
  HFBase getBase() {
    // A relative source, including the empty one, is resolved against the data directory at each
    // call, so it follows a change of that directory.
    File source = new File(m_strServeur);
    if (!source.isAbsolute()) {
      source = new File(WDHF_Contexte.getInstance().getDataDirectory(), m_strServeur);
    }
    // Only ACCES_HF uses the HF file base; every other access value goes through HFEngine.getBase.
    return isHF() ? HFEngine.getBaseHF(source) : HFEngine.getBase(source);
  }

  private String m_strUtilisateur = "";
  private String m_strMotDePasse = "";
  private String m_strAdresse = "";
  private ColumnUtils m_session = null;

  public void setUser(String utilisateur) {
    m_strUtilisateur = utilisateur;
  }

  public String getUser() {
    return m_strUtilisateur;
  }

  public void setPassword(String motDePasse) {
    m_strMotDePasse = motDePasse;
  }

  public String getPassword() {
    return m_strMotDePasse;
  }

  /** Adresse de la base (serveur ou fichier) decrite dans l'analyse. */
  public void setAddress(String adresse) {
    m_strAdresse = adresse;
  }

  public String getAddress() {
    return m_strAdresse;
  }

  /**
   * Pilote SQL de la connexion quand elle passe par un pilote {@link ColumnUtils} (null : fichiers
   * du moteur HF de remplacement).
   */
  public ColumnUtils getSession() {
    return m_session;
  }

  public void setSession(ColumnUtils session) {
    m_session = session;
  }
}
