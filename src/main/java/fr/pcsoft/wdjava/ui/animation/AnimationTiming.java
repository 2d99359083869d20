package fr.pcsoft.wdjava.ui.animation;

public class AnimationTiming implements Timing {
  /**
   * Durée de l'animation (en millisecondes).
   */
  private int duration = DEFAULT_DURATION;
  /**
   * Offset à appliquer à l'animation.
   */
  private int offset = NO_OFFSET;

  /**
   * Constructeur.<br>
   * <br>
   * 
   * @param offset
   *          int Offset à appliquer à l'animation
   * @param duration
   *          int Durée de l'animation (en millisecondes).
   */
  public AnimationTiming(int offset, int duration) {
    super();
    this.duration = clampDuration(duration == 0 ? DEFAULT_DURATION : duration);
    this.offset = offset;
  }

  @Override
  public void reset() {
    // Rien à réinitialiser
  }

  @Override
  public int getOffset() {
    return offset;
  }

  @Override
  public int getDuration() {
    return duration;
  }

  /**
   * Retourne une durée d'animation limitée entre MIN_DURATION et MAX_DURATION.<br>
   * Une durée nulle est retournée telle quelle.<br>
   * <br>
   * 
   * @param duration
   *          int Durée d'animation à limiter
   * @return int Durée limitée
   */
  public static final int clampDuration(int duration) {
    if (duration == 0) {
      return duration;
    }
    if (duration < MIN_DURATION) {
      duration = MIN_DURATION;
    }
    else if (duration > MAX_DURATION) {
      duration = MAX_DURATION;
    }
    return duration;
  }

}
