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
}
