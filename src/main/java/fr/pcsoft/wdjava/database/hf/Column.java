package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.database.hf.engine.HFEngine;

/**
 * Rubrique d'un fichier HF (ou colonne du resultat d'une requete). Sa valeur est celle de
 * l'enregistrement en cours du fichier : lue, affectee et comparee comme une variable WL du type de
 * la rubrique.
 */
public class Column extends WDObjet {
  private final String m_strNom;
  private final int m_nType;
  /**
   * Not indexed until setIndexType is called, so isIndexed() is false by default.
   */
  private int m_nCle = HFEngine.CLE_AUCUNE;
  private Table m_table = null;
  private final WDObjet m_valeur;

  /**
   * @param nom nom de la rubrique
   * @param type type HF de la rubrique (HFEngine.TYPE_*)
   */
  public Column(String nom, int type) {
    m_strNom = nom;
    m_nType = type;
    // The holder type is fixed here from the HF type. Text and every type not listed fall back to
    // a WDChaineU, so they are read and compared as strings.
    switch (type) {
    case HFEngine.TYPE_IDAUTO:
      m_valeur = new WDEntier8();
      break;
    case HFEngine.TYPE_ENTIER:
      m_valeur = new WDEntier4();
      break;
    case HFEngine.TYPE_BOOLEEN:
      m_valeur = new WDBooleen();
      break;
    case HFEngine.TYPE_REEL:
      m_valeur = new WDReel();
      break;
    default:
      m_valeur = new WDChaineU();
    }
  }

  public String getName() {
    return m_strNom;
  }

  /** Type HF de la rubrique (HFEngine.TYPE_*). */
  public int getType() {
    return m_nType;
  }

  /** Cle de la rubrique (HFEngine.CLE_*). */
  public int getIndexType() {
    return m_nCle;
  }

  public void setIndexType(int cle) {
    m_nCle = cle;
  }

  /** Fichier de la rubrique. */
  public Table getFile() {
    return m_table;
  }

  void setTable(Table table) {
    m_table = table;
  }

  @Override
  public WDObjet getValeur() {
    return m_valeur;
  }

  @Override
  public String getNomType() {
    return "Rubrique";
  }

  /** Valeur de la rubrique pour le moteur HF. */
  Object getValeurMoteur() {
    return versMoteur(m_valeur);
  }

  /** Une valeur WL convertie dans le type de la rubrique, pour le moteur HF. */
  Object versMoteur(WDObjet valeur) {
    // Only TEXTE is sent as a String. Any type other than TEXTE, BOOLEEN or REEL, including IDAUTO
    // and ENTIER, is sent as a long.
    switch (m_nType) {
    case HFEngine.TYPE_TEXTE:
      return valeur.getString();
    case HFEngine.TYPE_BOOLEEN:
      return valeur.getBoolean();
    case HFEngine.TYPE_REEL:
      return valeur.getDouble();
    default:
      return valeur.getLong();
    }
  }

  /** Recoit une valeur lue par le moteur HF (null : valeur par defaut du type). */
  void setValeurMoteur(Object valeur) {
    // A null from the engine resets the holder to its type's default instead of storing null. Long
    // and Double keep their numeric value, and any other object is stored through toString().
    if (valeur == null) {
      m_valeur.razVariable();
    } else if (valeur instanceof Long) {
      m_valeur.setValeur(((Long) valeur).longValue());
    } else if (valeur instanceof Double) {
      m_valeur.setValeur(((Double) valeur).doubleValue());
    } else if (valeur instanceof byte[]) {
      m_valeur.setValeur((byte[]) valeur);
    } else {
      m_valeur.setValeur(valeur.toString());
    }
  }

  // ---------------------------------------------------------------- description SQL et index

  private int m_nTaille = 0;
  private boolean m_bUnique = false;
  /** Composantes d'une cle composee : nom de la rubrique -> ordre croissant. */
  private final java.util.LinkedHashMap<String, Boolean> m_composantes = new java.util.LinkedHashMap<String, Boolean>();
  private int m_nNbAffiche = 0;
  private boolean m_bRefColonne = false;
  private int m_nLigne = 0;
  private boolean m_bColonneTable = false;
  private String m_strLibelle = "";

  /** Rubrique texte (ou cle d'index decrite avant ses composantes). */
  public Column(String nom) {
    this(nom, HFEngine.TYPE_TEXTE);
  }

  /**
   * Nom de la rubrique dans un ordre SQL : delimite par le pilote si bDelimite et qu'un pilote est
   * donne.
   */
  public String getSqlName(boolean bDelimite, ColumnUtils pilote) {
    if (bDelimite && pilote != null) {
      String nom = pilote.formatIdentifier(m_strNom);
      // Falls back to the raw name when the driver gives no delimited form.
      return nom != null ? nom : m_strNom;
    }
    return m_strNom;
  }

  /** Taille de la rubrique (texte : nombre de caracteres ; 0 : non precisee). */
  public int getSize() {
    return m_nTaille;
  }

  public void setSize(int taille) {
    m_nTaille = taille;
  }

  /** Valeur par defaut decrite (null : aucune ; l'analyse n'en decrit pas). */
  public Object getDefaultValue() {
    return null;
  }

  /** La valeur par defaut est NULL. */
  public boolean isDefaultNull() {
    // Always true, since getDefaultValue() always returns null here.
    return getDefaultValue() == null;
  }

  /** La rubrique accepte NULL (les rubriques HF ont toujours une valeur). */
  public boolean isNullable() {
    return false;
  }

  /** Cle primaire : l'identifiant automatique. */
  public boolean isPrimaryKey() {
    return m_nType == HFEngine.TYPE_IDAUTO;
  }

  /** Cle unique. */
  public boolean isUniqueKey() {
    // A column is unique if setUnique(true) was called or if its key type is CLE_UNIQUE; either
    // one is enough.
    return m_bUnique || m_nCle == HFEngine.CLE_UNIQUE;
  }

  public void setUnique(boolean bUnique) {
    m_bUnique = bUnique;
  }

  /** La rubrique est une cle (avec ou sans doublons). */
  public boolean isIndexed() {
    return m_nCle != HFEngine.CLE_AUCUNE;
  }

  /** Cle composee de plusieurs rubriques. */
  public boolean isComposite() {
    return !m_composantes.isEmpty();
  }

  /** Composantes de la cle composee : nom -> ordre croissant. */
  public java.util.Map<String, Boolean> getComponents() {
    return m_composantes;
  }

  /** Ajoute une composante a la cle composee. */
  public void addField(String nom, boolean bCroissant) {
    m_composantes.put(nom, bCroissant);
  }

  /** Rubrique calculee, sans colonne dans la base (une cle composee n'en a pas non plus). */
  public boolean isVirtual() {
    // A composite key is a description-only entry: it has no column of its own in CREATE TABLE.
    return isComposite();
  }

  /** Rubrique absente du resultat d'une lecture SQL. */
  public boolean isIgnored() {
    // For the same reason, no value is read for a composite key from a SQL result.
    return isComposite();
  }

  /** Rang de la rubrique dans son fichier (0 : la premiere ; -1 : hors fichier). */
  public int getIndex() {
    if (m_table == null) {
      return -1;
    }
    int i = 0;
    // This is a linear scan in the order of Table.addColumn. A column that replaced another with
    // the same normalized name takes the replaced column's rank.
    for (Column rubrique : m_table.items.values()) {
      if (rubrique == this) {
        return i;
      }
      i++;
    }
    return -1;
  }

  /** Affichage d'un index : nombre de rubriques affichees. */
  public void setCount(int nb) {
    m_nNbAffiche = nb;
  }

  /** Affichage d'un index : reference a une colonne. */
  public void setColumnRef(boolean bRef) {
    m_bRefColonne = bRef;
  }

  /** Affichage d'un index : ligne. */
  public void setLine(int ligne) {
    m_nLigne = ligne;
  }

  /** L'index est une colonne de la table. */
  public void setTableColumn(boolean bColonne) {
    m_bColonneTable = bColonne;
  }

  public void setLabel(String libelle) {
    m_strLibelle = libelle;
  }
}
