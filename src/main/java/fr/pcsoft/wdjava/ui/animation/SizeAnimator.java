package fr.pcsoft.wdjava.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fait passer une taille de vue de {@link #startValue} a {@link #endValue} pendant la duree donnee ;
 * chaque pas est applique par {@link #applyValue(int)} et le callback est execute a la fin.
 */
public abstract class SizeAnimator implements ValueAnimator.AnimatorUpdateListener {

  /** Vue animee (null si elle n'existe pas). */
  View view;
  /** Taille de depart et taille finale. */
  final int startValue;
  final int endValue;
  private final int duration;
  private Runnable callback;
  private ValueAnimator animator = null;
  private boolean finished = false;

  protected SizeAnimator(View view, int duration, int startValue, int endValue, Runnable callback) {
    this.view = view;
    this.duration = duration;
    this.startValue = startValue;
    this.endValue = endValue;
    this.callback = callback;
  }

  /**
   * Applique une taille intermediaire.
   */
  protected abstract void applyValue(int value);

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // ofInt produces Integer animated values.
    applyValue(((Integer) animation.getAnimatedValue()).intValue());
  }

  /**
   * Demarre l'animation.
   */
  public void start() {
    // Values are ints from startValue to endValue, e.g. 0 to 200 over the given duration in ms.
    animator = ValueAnimator.ofInt(startValue, endValue);
    animator.setDuration(duration);
    animator.addUpdateListener(this);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also follows a cancel, so finish() runs here in both cases.
        finish();
      }
    });
    animator.start();
  }

  /**
   * Termine l'animation tout de suite : une animation en cours saute a sa taille finale ; le
   * callback de fin est execute (une seule fois).
   */
  public void end() {
    // Nothing started: there is nothing to jump to its end, so the callback runs directly.
    if (animator != null && animator.isStarted()) {
      animator.end();
    } else {
      finish();
    }
  }

  /**
   * Arrete l'animation a sa taille courante ; le callback de fin est execute.
   */
  public void cancel() {
    if (animator != null && animator.isStarted()) {
      animator.cancel();
    } else {
      finish();
    }
  }

  private void finish() {
    // The callback runs at most once, even if end() and cancel() are both called or the listener
    // fires too.
    if (finished) {
      return;
    }
    finished = true;
    Runnable r = callback;
    // Cleared before running, so the object no longer holds the callback.
    callback = null;
    if (r != null) {
      r.run();
    }
  }

  /**
   * Libere l'animation (sans executer le callback).
   */
  public void release() {
    // The callback is cleared and listeners removed before cancel(), so the cancel does not run
    // the callback.
    callback = null;
    if (animator != null) {
      animator.removeAllListeners();
      animator.removeAllUpdateListeners();
      animator.cancel();
      animator = null;
    }
    view = null;
  }
}
