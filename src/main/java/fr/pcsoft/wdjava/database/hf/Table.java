/*
 * Models an HF data file, alias or query: its columns keyed by normalized name, its connection and
 * the record it is positioned on. Columns hold the values of the current record. Every read goes
 * through the engine of the connection's base and is loaded by charge. charge also records the
 * record number and the sort-column value, so that litSuivant can resume after them. ouvre opens
 * the file lazily before each access, and setConnexion resets both that and the position. A query
 * instead runs its SQL on the base of its first file, keeps every row in memory and moves by row
 * index in chargeLigne.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import android.database.SQLException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.engine.HFBase;
import fr.pcsoft.wdjava.database.hf.engine.HFEngine;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;

/**
 * Fichier HF (ou alias, ou requete) : ses rubriques, sa connexion et son enregistrement en cours.
 * <p>
 * Les rubriques portent les valeurs de l'enregistrement en cours. Les lectures positionnent le
 * fichier sur un enregistrement (HTrouve vrai, HEnDehors faux) ou en dehors du fichier. Un fichier
 * de donnees est ouvert au premier acces : cree s'il n'existe pas, sa structure comparee a sa
 * description (voir {@link WDHF_Contexte#setModeVerification(int)}).
 * <p>
 * Une requete ({@link #isRequete()}) execute son code SQL d'origine, tel quel, sur la base de son
 * premier fichier ; ses rubriques sont les colonnes du resultat.
 */
public class Table extends WDObjet {
  private final String m_strNom;
  private String m_strNomPhysique;
  /** Rubriques, par nom normalise (minuscules sans accents), dans l'ordre de la description. */
  protected final LinkedHashMap<String, Column> items = new LinkedHashMap<String, Column>();
  private WDHF_Connexion m_connexion = null;
  private boolean m_bOuvert = false;

  /**
   * Current record number from the engine, or the row index for a query; -1 means not positioned,
   * which makes litSuivant start over.
   */
  private long m_lNumEnr = -1;
  /**
   * Sort column of the current browse (null: record-number order), kept so that litSuivant
   * continues in the same order.
   */
  private Column m_rubriqueParcours = null;
  /**
   * Sort-column value of the current record; together with m_lNumEnr it is the point the next read
   * resumes after.
   */
  private Object m_valeurParcours = null;
  private boolean m_bTrouve = false;
  private boolean m_bEnDehors = true;

  private final WDDescRequeteWDR m_requete;
  /**
   * Every row of the query result, filled by executeRequete; null until the first read.
   */
  private List<Object[]> m_lignes = null;

  public Table(String nom) {
    m_strNom = nom;
    m_strNomPhysique = nom;
    m_requete = null;
  }

  /** Requete du projet. */
  Table(WDDescRequeteWDR requete) {
    m_strNom = requete.getNomLogique();
    m_strNomPhysique = m_strNom;
    m_requete = requete;
  }

  public String getName() {
    return m_strNom;
  }

  @Override
  public String getNomType() {
    return isRequete() ? "Requete" : "Fichier";
  }

  public boolean isRequete() {
    return m_requete != null;
  }

  public void addColumn(Column rubrique) {
    rubrique.setTable(this);
    items.put(WDProjet.normaliserNom(rubrique.getName()), rubrique);
  }

  /**
   * Rubrique de ce nom (sans tenir compte de la casse ni des accents) ; erreur si le fichier n'en a
   * pas.
   */
  public Column getRubriqueSansCasseNiAccent(String nom) {
    Column rubrique = findColumn(nom);
    if (rubrique == null) {
      WDErreurManager.raiseError("La rubrique <" + nom + "> n'existe pas dans le fichier <" + m_strNom + ">.");
    }
    return rubrique;
  }

  /** Rubrique de ce nom, ou null. */
  Column findColumn(String nom) {
    return items.get(WDProjet.normaliserNom(nom));
  }

  void setNomPhysique(String nomPhysique) {
    m_strNomPhysique = nomPhysique;
  }

  WDHF_Connexion getConnexion() {
    return m_connexion;
  }

  /**
   * Change la connexion du fichier : le fichier sera ouvert sur cette connexion au prochain acces.
   */
  public void setConnexion(WDHF_Connexion connexion) {
    m_connexion = connexion;
    // The position is dropped as well, so the next read starts from the first record.
    m_bOuvert = false;
    m_lNumEnr = -1;
    m_bTrouve = false;
    m_bEnDehors = true;
  }

  /** HTrouve : la derniere lecture a trouve un enregistrement. */
  public boolean isFound() {
    return m_bTrouve;
  }

  /** HEnDehors : le fichier n'est positionne sur aucun enregistrement. */
  public boolean isEnDehors() {
    return m_bEnDehors;
  }

  // ---------------------------------------------------------------- structure

  /**
   * Ouvre le fichier au premier acces. Un fichier de donnees HF absent est cree (si le projet cree
   * ses fichiers automatiquement) ; une structure differente de la description est modifiee ou
   * donne l'erreur 70016 selon le mode de verification.
   */
  void ouvre() {
    // Queries have no data file of their own; executeRequete opens their source file.
    if (m_bOuvert || isRequete()) {
      return;
    }
    HFBase base = m_connexion.getBase();
    try {
      if (!base.existeFichier(m_strNomPhysique)) {
        // A missing file is created only on an HF connection with automatic creation; a missing
        // SQLite file always gives the error.
        if (!m_connexion.isHF() || !WDHF_Contexte.getInstance().isCreationAuto()) {
          WDHF_Manager.erreurFatale(WDHF_Manager.ERR_FICHIER_INEXISTANT, "Le fichier <" + m_strNom + "> n'existe pas.");
        }
        base.creeFichier(m_strNomPhysique, getNoms(), getTypes(), getCles());
      } else if (m_connexion.isHF() && !base.isStructureIdentique(m_strNomPhysique, getNoms(), getTypes())) {
        if (!WDHF_Contexte.getInstance().isModificationAuto()) {
          WDHF_Manager.erreurFatale(WDHF_Manager.ERR_STRUCTURE, "La structure du fichier <" + m_strNom
              + "> est differente de sa description dans l'analyse.");
        }
        base.modifieStructure(m_strNomPhysique, getNoms(), getTypes(), getCles());
      }
    } catch (SQLException e) {
      erreurMoteur(e);
    }
    m_bOuvert = true;
  }

  /** HCreationSiInexistant : cree le fichier s'il n'existe pas, sinon verifie sa structure. */
  public void creationSiInexistant() {
    // Clearing the flag forces the existence and structure check again, even on a file that is
    // already open.
    m_bOuvert = false;
    ouvre();
  }

  /**
   * HModifieStructure : donne au fichier la structure de sa description, en gardant ses
   * enregistrements.
   *
   * @return false en cas d'erreur (HErreurInfo la decrit)
   */
  public boolean modifieStructure() {
    try {
      m_connexion.getBase().modifieStructure(m_strNomPhysique, getNoms(), getTypes(), getCles());
    } catch (SQLException e) {
      // Unlike the other engine errors, this one is reported as non-fatal so that the caller gets
      // false.
      WDHF_Manager.erreurNonFatale(WDHF_Manager.getCode(e), e.getMessage());
      return false;
    }
    m_bOuvert = true;
    return true;
  }

  // ---------------------------------------------------------------- lectures

  /**
   * Lit le premier enregistrement (le dernier si arriere) dans l'ordre de la rubrique (null : ordre
   * des numeros d'enregistrement).
   */
  public void litPremier(Column rubrique, boolean arriere) {
    m_rubriqueParcours = rubrique;
    if (isRequete()) {
      executeRequete();
      // Example: going backward over 5 rows loads row 4; with no rows the index is -1, so the file
      // ends up out.
      chargeLigne(arriere ? m_lignes.size() - 1 : 0);
      return;
    }
    lit(arriere, null);
  }

  /**
   * Lit l'enregistrement suivant (precedent si arriere) dans l'ordre de la derniere lecture ; le
   * premier si le fichier n'est pas encore positionne.
   */
  public void litSuivant(boolean arriere) {
    // When not yet positioned (including after a failed seek), or when the query has not run yet,
    // this behaves like litPremier with the last sort column.
    if (m_lNumEnr < 0 || (isRequete() && m_lignes == null)) {
      litPremier(m_rubriqueParcours, arriere);
      return;
    }
    if (isRequete()) {
      // Example: with 3 rows and the file on row 2, going forward asks for row 3, which leaves the
      // file out while the index stays 2.
      chargeLigne((int) m_lNumEnr + (arriere ? -1 : 1));
      return;
    }
    // The sort value and record number of the current record are passed as the point to read
    // after.
    lit(arriere, new Object[] { m_valeurParcours, m_lNumEnr });
  }

  private void lit(boolean arriere, Object[] apres) {
    ouvre();
    // The engine gets the column's own name, not the normalized key.
    String tri = m_rubriqueParcours != null ? m_rubriqueParcours.getName() : null;
    try {
      charge(m_connexion.getBase().lit(m_strNomPhysique, getNoms(), tri, arriere, apres));
    } catch (SQLException e) {
      erreurMoteur(e);
    }
  }

  /**
   * Recherche le premier enregistrement dont la rubrique vaut la valeur (bIdentique) ou, pour une
   * rubrique texte, commence par la valeur (recherche generique). HTrouve dit si un enregistrement
   * correspond.
   */
  public void seek(Column rubrique, WDObjet valeur, boolean bIdentique) {
    ouvre();
    m_rubriqueParcours = rubrique;
    // Cleared first, so that a failed search leaves the file unpositioned and the next litSuivant
    // starts over.
    m_lNumEnr = -1;
    m_valeurParcours = null;
    try {
      charge(m_connexion.getBase().recherche(m_strNomPhysique, getNoms(), rubrique.getName(),
          rubrique.versMoteur(valeur), bIdentique));
    } catch (SQLException e) {
      erreurMoteur(e);
    }
  }

  /** Charge une ligne lue par le moteur (valeurs des rubriques puis numero d'enregistrement). */
  private void charge(Object[] ligne) {
    // With no record, HTrouve is false and the file is out, but the record number is kept.
    if (ligne == null) {
      m_bTrouve = false;
      m_bEnDehors = true;
      return;
    }
    // The row layout matches getNoms(): one value per column in map order, then the record number.
    // Example: with 3 columns, ligne[3] is the record number.
    int i = 0;
    for (Column rubrique : items.values()) {
      rubrique.setValeurMoteur(ligne[i++]);
    }
    m_lNumEnr = (Long) ligne[i];
    m_valeurParcours = m_rubriqueParcours != null ? m_rubriqueParcours.getValeurMoteur() : null;
    m_bTrouve = true;
    m_bEnDehors = false;
  }

  // ---------------------------------------------------------------- ecritures

  /**
   * HAjoute : ajoute l'enregistrement en cours, qui devient l'enregistrement du fichier.
   * L'identifiant automatique est attribue par le moteur, sauf si bForceIdAuto (la valeur de la
   * rubrique est gardee).
   */
  public void ajoute(boolean bForceIdAuto) {
    ouvre();
    List<Column> rubriques = new ArrayList<Column>();
    Column idAuto = null;
    for (Column rubrique : items.values()) {
      // The auto-id column is left out so that the engine assigns it, unless bForceIdAuto is set.
      if (rubrique.getType() == HFEngine.TYPE_IDAUTO && !bForceIdAuto) {
        idAuto = rubrique;
      } else {
        rubriques.add(rubrique);
      }
    }
    try {
      m_lNumEnr = m_connexion.getBase().ajoute(m_strNomPhysique, getNoms(rubriques), getValeurs(rubriques));
    } catch (SQLException e) {
      erreurMoteur(e);
    }
    if (idAuto != null) {
      // The record number returned by the engine is written back as the auto-id value.
      idAuto.setValeurMoteur(m_lNumEnr);
    }
    // The new record becomes the resume point for litSuivant; HTrouve is left as it was.
    m_valeurParcours = m_rubriqueParcours != null ? m_rubriqueParcours.getValeurMoteur() : null;
    m_bEnDehors = false;
  }

  /**
   * HModifie : ecrit les rubriques dans l'enregistrement en cours.
   */
  public void modifie() {
    ouvre();
    // Only a positioned record can be modified.
    if (m_bEnDehors || m_lNumEnr < 0) {
      WDHF_Manager.erreurFatale(WDHF_Manager.ERR_MOTEUR, "Aucun enregistrement en cours dans le fichier <" + m_strNom + ">.");
    }
    List<Column> rubriques = new ArrayList<Column>();
    for (Column rubrique : items.values()) {
      // The auto id is never written back.
      if (rubrique.getType() != HFEngine.TYPE_IDAUTO) {
        rubriques.add(rubrique);
      }
    }
    try {
      m_connexion.getBase().modifie(m_strNomPhysique, m_lNumEnr, getNoms(rubriques), getValeurs(rubriques));
    } catch (SQLException e) {
      erreurMoteur(e);
    }
  }

  /**
   * HCopieEnreg : copie dans les rubriques de ce fichier les rubriques de meme nom de
   * l'enregistrement en cours de la source ; l'identifiant automatique seulement si bIdAuto.
   */
  public void copieEnreg(Table source, boolean bIdAuto) {
    for (Column rubrique : items.values()) {
      Column rubriqueSource = source.findColumn(rubrique.getName());
      // Columns match by normalized name; the auto id is copied only when bIdAuto is set.
      if (rubriqueSource != null && (bIdAuto || rubrique.getType() != HFEngine.TYPE_IDAUTO)) {
        rubrique.setValeur(rubriqueSource);
      }
    }
  }

  // ---------------------------------------------------------------- requete

  /** Execute le code SQL d'origine de la requete ; la premiere execution cree ses rubriques. */
  private void executeRequete() {
    // The query runs on the base of its first file, which must be known to the context.
    Table source = WDHF_Contexte.getInstance().getFile(m_requete.getNomFichier(0));
    if (source == null) {
      WDErreurManager.raiseError("Le fichier <" + m_requete.getNomFichier(0) + "> de la requete <" + m_strNom + "> est inconnu.");
    }
    source.ouvre();
    List<String> colonnes = new ArrayList<String>();
    try {
      // The engine fills colonnes with the names of the result columns.
      m_lignes = source.getConnexion().getBase().executeRequete(m_requete.getCodeSQLOriginal(), colonnes);
    } catch (SQLException e) {
      erreurMoteur(e);
    }
    // Columns are created only on the first run; later runs reuse them in the same order.
    if (items.isEmpty()) {
      for (int i = 0; i < colonnes.size(); i++) {
        Object valeur = m_lignes.isEmpty() ? null : m_lignes.get(0)[i];
        // The type is guessed from the first row: Long gives entier, Double gives reel, and
        // anything else, or an empty result, gives texte.
        int type = valeur instanceof Long ? HFEngine.TYPE_ENTIER
            : valeur instanceof Double ? HFEngine.TYPE_REEL : HFEngine.TYPE_TEXTE;
        addColumn(new Column(colonnes.get(i), type));
      }
    }
  }

  /** Se positionne sur la ligne d'indice donne du resultat de la requete (en dehors si hors limites). */
  private void chargeLigne(int indice) {
    // Out of range, the index and the column values are left as they were.
    if (indice < 0 || indice >= m_lignes.size()) {
      m_bTrouve = false;
      m_bEnDehors = true;
      return;
    }
    Object[] ligne = m_lignes.get(indice);
    int i = 0;
    for (Column rubrique : items.values()) {
      rubrique.setValeurMoteur(ligne[i++]);
    }
    // For a query, the record number is the 0-based row index.
    m_lNumEnr = indice;
    m_bTrouve = true;
    m_bEnDehors = false;
  }

  // ---------------------------------------------------------------- outils

  private void erreurMoteur(SQLException e) {
    WDHF_Manager.erreurFatale(WDHF_Manager.getCode(e), "Erreur sur le fichier <" + m_strNom + "> : " + e.getMessage());
  }

  private String[] getNoms() {
    return getNoms(items.values());
  }

  private static String[] getNoms(Iterable<Column> rubriques) {
    List<String> noms = new ArrayList<String>();
    for (Column rubrique : rubriques) {
      noms.add(rubrique.getName());
    }
    return noms.toArray(new String[0]);
  }

  private static Object[] getValeurs(List<Column> rubriques) {
    Object[] valeurs = new Object[rubriques.size()];
    for (int i = 0; i < valeurs.length; i++) {
      valeurs[i] = rubriques.get(i).getValeurMoteur();
    }
    return valeurs;
  }

  private int[] getTypes() {
    int[] types = new int[items.size()];
    int i = 0;
    for (Column rubrique : items.values()) {
      types[i++] = rubrique.getType();
    }
    return types;
  }

  private int[] getCles() {
    int[] cles = new int[items.size()];
    int i = 0;
    for (Column rubrique : items.values()) {
      cles[i++] = rubrique.getIndexType();
    }
    return cles;
  }

  // ---------------------------------------------------------------- description SQL

  private String m_strDescription = "";
  private boolean m_bGenerationAuto = true;
  private String m_strTableLiee = null;

  /** Rubriques du fichier, par nom normalise, dans l'ordre de la description. */
  public java.util.Map<String, Column> getColumns() {
    return items;
  }

  /**
   * Nom physique du fichier dans un ordre SQL : delimite par le pilote si bDelimite et qu'un
   * pilote est donne.
   */
  public String getSqlName(boolean bDelimite, ColumnUtils pilote) {
    // Without delimiting or without a driver, the bare physical name is used; a driver that
    // returns null also falls back to it.
    if (bDelimite && pilote != null) {
      String nom = pilote.formatIdentifier(m_strNomPhysique);
      return nom != null ? nom : m_strNomPhysique;
    }
    return m_strNomPhysique;
  }

  /** Pilote SQL de la connexion du fichier (null si la connexion n'en a pas). */
  public ColumnUtils getDialect() {
    return m_connexion != null ? m_connexion.getSession() : null;
  }

  /** Le fichier a une cle primaire (un identifiant automatique). */
  public boolean hasPrimaryKey() {
    for (Column rubrique : items.values()) {
      if (rubrique.isPrimaryKey()) {
        return true;
      }
    }
    return false;
  }

  public void setDescription(String description) {
    m_strDescription = description;
  }

  public String getDescription() {
    return m_strDescription;
  }

  /** Nom du fichier de donnees : son nom sans extension devient le nom physique. */
  public void setFileName(String nomFichier) {
    // A null or empty name keeps the current physical name.
    if (nomFichier == null || nomFichier.length() == 0) {
      return;
    }
    // Example: "/data/clients.fic" gives "clients", while ".fic" keeps its whole name because its
    // dot is at position 0.
    String nom = new java.io.File(nomFichier).getName();
    int point = nom.lastIndexOf('.');
    setNomPhysique(point > 0 ? nom.substring(0, point) : nom);
  }

  /** Le fichier est cree automatiquement a son premier acces. */
  public void setAutoGeneration(boolean bAuto) {
    m_bGenerationAuto = bAuto;
  }

  public boolean isAutoGeneration() {
    return m_bGenerationAuto;
  }

  /** Table de la base liee au fichier. */
  public void setLinkedTable(String table) {
    m_strTableLiee = table;
  }

  public String getLinkedTable() {
    return m_strTableLiee;
  }
}
