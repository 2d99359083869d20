package fr.pcsoft.wdjava.ui.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import fr.pcsoft.wdjava.thread.ThreadManager;

/**
 * Animation basée sur un timing.<br>
 * <br>
 */
public abstract class TimedAnimation extends LinearInterpolator implements Runnable {
  /**
   * Temps de départ de l'animation en millisecondes.<br>
   */
  private long startTime = 0;
  /**
   * Durée de l'animation.<br>
   */
  private int duration = 0;
  /**
   * Délai avant le lancement entre le 'start' et le premier frame.<br>
   */
  private int delay = 0;
  /**
   * Handler utilisé pour les exécutions de l'animation.<br>
   */
  private Handler handler = ThreadManager.getHandler();

  /**
   * Libère les ressources utilisées par l'animation.<br>
   */
  public void stop() {
    cancel();
    handler = null;
  }

  /**
   * Est appelé à la fin d'un cycle d'animation.<br>
   * <br>
   * Réinitialise l'animation pour la suite.
   */
  protected void resetState() {
    startTime = 0;
    delay = 0;
  }

  /**
   * Définit la durée de l'animation.<br>
   * <br>
   * 
   * @param duration
   *          int Nouvelle durée, en ms
   */
  public final void setDuration(int duration) {
    boolean bRunning = isRunning();
    if (bRunning) {
      cancel();
    }
    this.duration = AnimationTiming.clampDuration(duration);
  }

  public final boolean isDurationSet() {
    return duration > 0;
  }

  /**
   * Constructeur.<br>
   * <br>
   * 
   * @param duration
   *          int Durée de l'animation (en ms)
   */
  public TimedAnimation(int duration) {
    setDuration(duration);
  }

  /**
   * Constructeur.<br>
   * <br>
   * Créé une animation d'une durée standard.<br>
   * 
   * @see Timing#DEFAULT_DURATION
   */
  public TimedAnimation() {
    this(Timing.DEFAULT_DURATION);
  }

  /**
   * Appelée à chaque frame.<br>
   * <br>
   * 
   * @param progress
   *          Avancement de l'animation (de 0 à 1)
   * @return boolean <code>true</code> pour faire une nouvelle incrémentation d'animation.
   */
  protected abstract boolean onFrame(float progress);

  protected void onStart() {}

  @Override
  public void run() {
    if (delay > 0) {
      startTime = SystemClock.uptimeMillis() - Timing.STEP;
      delay = 0;
    }
    final float value = getInterpolation((SystemClock.uptimeMillis() - startTime) / (float) duration);
    if (value < (float) 1.0) {
      if (onFrame(value)) {
        handler.postDelayed(this, Timing.STEP);
      }
      else {
        resetState();
      }
    }
    else {
      onFrame((float) 1.0);
      resetState();
    }
  }

  /**
   * Démarre l'animation.<br>
   * <br>
   * 
   * @param iDelay
   *          int Délai avant exécution (en ms).<br>
   */

  public final void start(int iDelay) {
    delay = iDelay;
    if (isRunning()) {
      return;
    }
    onStart();
    startTime = SystemClock.uptimeMillis();
    handler.postDelayed(this, delay);
  }

  /**
   * Annule l'animation en cours.<br>
   * <br>
   */
  public final void cancel() {
    if (!isRunning()) {
      return;
    }
    handler.removeCallbacks(this);
    resetState();
  }

  /**
   * Retourne si l'animation est en cours.<br>
   * <br>
   * 
   * @return boolean <code>true</code> si l'animation est en cours de traitement
   */
  public final boolean isRunning() {
    return startTime > 0;
  }

  /**
   * Retourne la durée de l'animation.<br>
   * <br>
   * 
   * @return int Durée de l'animation
   */
  public final int getDuration() {
    return duration;
  }

}
