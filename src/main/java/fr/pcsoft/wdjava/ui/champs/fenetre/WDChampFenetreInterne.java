package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Champ fenetre interne : affiche une fenetre interne dans la fenetre hote. La fenetre interne est
 * chargee quand le champ cree sa vue et dechargee quand la fenetre hote se ferme.
 */
public class WDChampFenetreInterne extends Champ {

  private WDFenetreInterne m_fenetreInterne = null;

  public WDChampFenetreInterne() {
    super();
  }

  /**
   * Fenetre interne affichee par le champ.
   */
  public void setFenetreInterne(WDFenetreInterne fenetreInterne) {
    m_fenetreInterne = fenetreInterne;
  }

  public WDFenetreInterne getFenetreInterne() {
    return m_fenetreInterne;
  }

  @Override
  public View creerVue(Context context) {
    // The internal window is loaded into the host window. There is no view when no internal window
    // is set.
    return m_fenetreInterne != null ? m_fenetreInterne.charger(m_fenetre) : null;
  }

  @Override
  public void liberer() {
    // Unloads only if a view exists, that is once charger has run; the base release follows.
    if (m_fenetreInterne != null && m_vue != null) {
      m_fenetreInterne.decharger();
    }
    super.liberer();
  }
}
