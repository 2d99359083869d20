package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Jauge horizontale : sa valeur est la position entre ses bornes (des entiers qui peuvent depasser
 * 2^31, des octets par exemple) ; elle est affichee par une barre de progression.
 */
public class WDJauge extends Champ {

  /** Resolution de la barre de progression. */
  private static final int ECHELLE = 10000;

  private long m_lValeur = 0;
  private long m_lBorneMin = 0;
  private long m_lBorneMax = 100;

  public WDJauge() {
    super();
  }

  @Override
  public WDObjet getValeur() {
    return new WDEntier8(m_lValeur);
  }

  @Override
  protected void setValeurChamp(WDObjet valeur) {
    m_lValeur = valeur.getLong();
    majVue();
  }

  @Override
  public WDObjet getProp(EWDPropriete prop) {
    if (prop == EWDPropriete.PROP_BORNEMAX) {
      return new WDEntier8(m_lBorneMax);
    }
    return super.getProp(prop);
  }

  @Override
  public void setProp(EWDPropriete prop, WDObjet valeur) {
    if (prop == EWDPropriete.PROP_BORNEMAX) {
      m_lBorneMax = valeur.getLong();
      majVue();
    } else {
      super.setProp(prop, valeur);
    }
  }

  @Override
  public View creerVue(Context context) {
    ProgressBar vue = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    vue.setIndeterminate(false);
    vue.setMax(ECHELLE);
    return vue;
  }

  @Override
  public void appliquerA(View vue) {
    super.appliquerA(vue);
    long lEtendue = m_lBorneMax - m_lBorneMin;
    long lPosition = Math.max(m_lBorneMin, Math.min(m_lBorneMax, m_lValeur)) - m_lBorneMin;
    ((ProgressBar) vue).setProgress(lEtendue <= 0 ? 0 : (int) (lPosition * ECHELLE / lEtendue));
  }
}
