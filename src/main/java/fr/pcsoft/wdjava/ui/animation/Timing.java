package fr.pcsoft.wdjava.ui.animation;

public interface Timing {
  public static final int MAX_DURATION_MIN = 21;
  /**
   * Durée minimale pour les animations.<br>
   */
  public static final int MIN_DURATION = 20;
  /**
   * Durée maximale pour les animations.<br>
   */
  public static final int MAX_DURATION = 5000;
  /**
   * Durée par défaut des animations.<br>
   */
  public static final int DEFAULT_DURATION = 300;
  /**
   * Pas de décallage (offset) pour l'animation.<br>
   */
  public static final int NO_OFFSET = 0;
  /**
   * Pas de temps entre deux frames d'animation (en millisecondes).<br>
   */
  public static final int STEP = 16;

  /**
   * Retourne le décallage pour l'animation.<br>
   * <br>
   * 
   * @return int L'offset de l'animation (par rapport au time frame, en millisecondes).
   */
  public int getOffset();

  /**
   * Réinitialisation après une animation (ou cancel).<br>
   * <br>
   */
  public void reset();

  /**
   * Retourne la durée de l'animation.<br>
   * <br>
   * 
   * @return int La durée de l'animation (en millisecondes)
   */
  public int getDuration();
}
