package fr.pcsoft.wdjava.ui.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Anime un drawable selon une animation prédéfinie.<br>
 * <br>
 */
public class DrawableAnimator extends LinearInterpolator {
  private static final int FLAG_CANCEL_ON_END = 0x4;
  private static final int FLAG_ENABLED = 0x8;
  private static final int FLAG_STARTED = 0x2;
  private static final int FLAG_FINISHED = 0x1;
  Drawable drawable;
  /**
   * Vue qui héberge l'animation.<br>
   */
  View view = null;
  /**
   * Animation de fond.<br>
   */
  private Animation animation;
  /**
   * Flags pour l'animateur.<br>
   */
  int flags = 0;

  /**
   * Libère les ressources utilisées par l'animation.<br>
   */
  public void reset() {
    drawable = null;
    animation = null;
    view = null;
  }

  /**
   * Constructeur.<br>
   * <br>
   * 
   * @param duration
   *          int Durée de l'animation
   * @param view
   *          View Vue animée
   */
  public DrawableAnimator(int duration, View view) {
    super();

    this.view = view;

    animation = new DrawableAnimation(this);
    animation.setDuration(Math.max(10, duration));
    animation.setInterpolator(this);
    flags |= FLAG_STARTED;
  }

  /**
   * Définit la durée de l'animation.<br>
   * <br>
   * 
   * @param value
   *          int Durée de l'animation en millisecondes
   */
  public final void setDuration(int value) {
    animation.setDuration(value);
  }

  /**
   * Définit l'écouteur de l'animation.<br>
   * <br>
   * 
   * @param l
   *          AnimationListener Écouteur
   */
  public final void setAnimationListener(Animation.AnimationListener l) {
    if (animation != null) {
      animation.setAnimationListener(l);
    }
  }

  /**
   * Retourne si l'animation a une durée.<br>
   * <br>
   * 
   * @return boolean <code>true</code> si une durée non nulle est définie.
   */
  public final boolean hasDuration() {
    return animation.getDuration() > 0;
  }

  protected void onEnd() {}

  /**
   * Identifie l'animation comme 'Activée'.<br>
   * <br>
   * 
   * @param bValue
   *          boolean <code>true</code> pour activer l'animation
   */
  public final void setFlagEnabled(boolean bValue) {
    if (bValue) {
      flags |= FLAG_ENABLED;
    }
    else {
      flags &= (~FLAG_ENABLED);
    }
  }

  /**
   * Annule l'animation en cours.<br>
   * <br>
   */
  public void cancel() {
    if (animation != null) {
      animation.cancel();
    }
  }

  /**
   * Démarre la nouvelle animation.<br>
   * <br>
   * 
   * @param drawable
   *          Drawable
   */

  public final void startWithDrawable(Drawable drawable) {
    this.drawable = drawable;
    if (view != null) {
      view.startAnimation(animation);
    }
  }
}
