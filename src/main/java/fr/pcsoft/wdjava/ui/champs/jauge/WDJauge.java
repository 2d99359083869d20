package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Jauge horizontale : sa valeur est la position entre ses bornes (des entiers qui peuvent depasser
 * 2^31, des octets par exemple). Elle est dessinee par {@link GaugeView} (fond : un cadre gris,
 * remplissage bleu) et chaque changement de valeur est anime par {@link ProgressAnimator}.
 */
public class WDJauge extends Champ implements GaugeProgress {

  /** Couleur WL du fond (gris clair). */
  private static final int COULEUR_FOND = 0xE0E0E0;
  /** Couleur ARGB du remplissage. */
  private static final int COULEUR_REMPLISSAGE = 0xFF1E88E5;

  private long m_lValeur = 0;
  private long m_lBorneMin = 0;
  private long m_lBorneMax = 100;

  /** Progression dessinee : la valeur et les bornes ramenees a des int (borne min en 0). */
  int progressValue = 0;
  int minProgress = 0;
  int maxProgress = 100;
  ProgressAnimator progressAnimator = null;
  GaugeView gaugeView = null;

  public WDJauge() {
    super();
  }

  /** La jauge se remplit de gauche a droite. */
  boolean isVertical() {
    return false;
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
    gaugeView = new GaugeView(this, context);
    gaugeView.setDelegate(WDCadreFactory.creerCadre_GEN(1, -1, -1, COULEUR_FOND, 0, 0, 0, 0));
    gaugeView.setFillColor(COULEUR_REMPLISSAGE);
    progressAnimator = new ProgressAnimator(this);
    return gaugeView;
  }

  @Override
  public void appliquerA(View vue) {
    super.appliquerA(vue);
    // Au-dela de 2^31, valeur et bornes sont divisees par une meme puissance de 2.
    long lEtendue = Math.max(0, m_lBorneMax - m_lBorneMin);
    int nDecalage = 0;
    // Smallest shift that brings the range within int. Example: a range of 5,000,000,000 needs a
    // shift of 2 (2,500,000,000 is still above 2,147,483,647; 1,250,000,000 fits). The position is
    // shifted the same way, so the ratio holds up to rounding.
    while ((lEtendue >> nDecalage) > Integer.MAX_VALUE) {
      nDecalage++;
    }
    // The value is clamped into the bounds and made relative to the lower one, so it lies between
    // 0 and the range and the int cast after shifting cannot overflow.
    long lPosition = Math.max(m_lBorneMin, Math.min(m_lBorneMax, m_lValeur)) - m_lBorneMin;
    setProgressValue((int) (lPosition >> nDecalage), 0, (int) (lEtendue >> nDecalage));
  }

  @Override
  public void liberer() {
    // gaugeView and progressAnimator are created together in creerVue, so one null check covers
    // both; the animation stops before the view is released.
    if (gaugeView != null) {
      progressAnimator.stop();
      gaugeView.release();
      progressAnimator = null;
      gaugeView = null;
    }
    super.liberer();
  }

  @Override
  public int getProgressValue() {
    return progressValue;
  }

  /**
   * Nouvelle progression : la jauge va de ce qu'elle montre a la nouvelle valeur.
   */
  @Override
  public void setProgressValue(int valeurProgression) {
    // With no view yet the value is only stored; once the view exists, the next animation starts
    // from it.
    if (gaugeView == null) {
      progressValue = valeurProgression;
      return;
    }
    // Same value: no animation, only a redraw so new bounds are shown; postInvalidate may be
    // called off the UI thread.
    if (valeurProgression == progressValue) {
      gaugeView.postInvalidate();
      return;
    }
    // Starts from what is shown, mid-animation if one runs, so the fill does not jump back before
    // moving.
    int nDepart = progressAnimator.isRunning() ? progressAnimator.getCurrentValue() : progressValue;
    progressAnimator.cancel();
    progressValue = valeurProgression;
    progressAnimator.setStartValue(nDepart);
    progressAnimator.start(0);
  }

  @Override
  public int getMinProgress() {
    return minProgress;
  }

  @Override
  public void setMinProgress(int valeurMinProgression) {
    minProgress = valeurMinProgression;
  }

  @Override
  public int getMaxProgress() {
    return maxProgress;
  }

  @Override
  public void setMaxProgress(int valeurMaxProgression) {
    maxProgress = valeurMaxProgression;
  }

  @Override
  public void setProgressValue(int valeurProgression, int valeurMinProgression, int valeurMaxProgression) {
    // The bounds are set before the value, so the redraw or animation already uses them.
    minProgress = valeurMinProgression;
    maxProgress = valeurMaxProgression;
    setProgressValue(valeurProgression);
  }

  @Override
  public void prendreFocus() {
    // m_vue is null until a view exists; focus is then ignored.
    if (m_vue != null) {
      m_vue.requestFocus();
    }
  }
}
