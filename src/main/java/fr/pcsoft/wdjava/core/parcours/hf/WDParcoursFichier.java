package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;

/**
 * POUR TOUT sur un fichier HF (ou une requete) : chaque passage lit l'enregistrement suivant dans
 * l'ordre de la rubrique (null : ordre des numeros d'enregistrement), qui devient l'enregistrement
 * en cours du fichier ; le parcours s'arrete quand le fichier est en dehors.
 */
public class WDParcoursFichier implements IWDParcours {
  /**
   * The file is both the source and the loop variable: each pass changes its current record.
   */
  private final Table m_fichier;
  private final Column m_rubrique;
  private final boolean m_bArriere;
  /**
   * -1 means not started, so the next testParcours calls litPremier; reset relies on this.
   */
  private int m_nIndex = -1;

  private WDParcoursFichier(Table fichier, Column rubrique, boolean bArriere) {
    m_fichier = fichier;
    m_rubrique = rubrique;
    m_bArriere = bArriere;
  }

  /**
   * @param fichier le fichier parcouru
   * @param rubrique la rubrique de parcours, ou null
   * @param bDuPremier true du premier au dernier enregistrement, false du dernier au premier
   */
  public static IWDParcours pourTout(Table fichier, Column rubrique, boolean bDuPremier) {
    return new WDParcoursFichier(fichier, rubrique, !bDuPremier);
  }

  @Override
  public boolean testParcours() {
    // The first pass positions on the first record (or the last when going backwards). Later
    // passes move one record on from there.
    if (m_nIndex < 0) {
      m_fichier.litPremier(m_rubrique, m_bArriere);
    } else {
      m_fichier.litSuivant(m_bArriere);
    }
    // Out of the file means no more records. The index is not advanced, so it stays on the last
    // record read.
    if (m_fichier.isEnDehors()) {
      return false;
    }
    // 0 on the first record read, so it counts the passes that returned true.
    m_nIndex++;
    return true;
  }

  @Override
  public WDObjet getVariableParcours() {
    // The current record is read through the file itself, so no copy is made.
    return m_fichier;
  }

  @Override
  public WDObjet getSource() {
    return m_fichier;
  }

  @Override
  public Object getElementCourant() {
    return m_fichier;
  }

  @Override
  public int getIndex() {
    return m_nIndex;
  }

  @Override
  public void reset() {
    m_nIndex = -1;
  }

  @Override
  public void release() {
  }

  @Override
  public void finParcours() {
  }
}
