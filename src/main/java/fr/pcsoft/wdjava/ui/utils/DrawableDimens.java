package fr.pcsoft.wdjava.ui.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Dimensions de dessin en pixels de l'ecran, et conversions d'unites (codes de
 * {@link TypedValue} : 0 px, 1 dp, 2 sp, 3 pt, 4 in, 5 mm).
 */
public final class DrawableDimens {

  /** Rayon des coins des bulles. */
  public static final int CORNER_RADIUS = toPixels(6, TypedValue.COMPLEX_UNIT_DIP);
  /** Hauteur ajoutee au rayon pour la fleche d'une bulle. */
  public static final int ARROW_EXTRA_HEIGHT = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
  /** Largeur de la fleche d'une bulle. */
  public static final int ARROW_WIDTH = toPixels(12, TypedValue.COMPLEX_UNIT_DIP);
  /** Epaisseur de trait par defaut. */
  public static final float STROKE_WIDTH = applyDimension(1, TypedValue.COMPLEX_UNIT_DIP);
  /** Epaisseurs de trait : fin, normal, epais. */
  public static final int THIN = Math.max(1, toPixels(1, TypedValue.COMPLEX_UNIT_DIP));
  /**
   * As for THIN, max(1, ...) keeps the trait visible when rounding gives 0, which happens at
   * densities below 0.5.
   */
  public static final int NORMAL = Math.max(1, toPixels(2, TypedValue.COMPLEX_UNIT_DIP));
  public static final int THICK = Math.max(1, toPixels(3, TypedValue.COMPLEX_UNIT_DIP));
  /** Decalage d'une icone par rapport au bord d'un champ. */
  public static int offsetPx = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
  /** Recouvrement de la fleche et du corps d'une bulle. */
  public static int arrowOverlap = toPixels(1, TypedValue.COMPLEX_UNIT_DIP);
  /** Marges interieures horizontale et verticale des bulles et menus. */
  public static int paddingHorizontal = toPixels(8, TypedValue.COMPLEX_UNIT_DIP);
  public static int paddingVertical = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
  /** Marge interieure par defaut (indicateur de chargement). */
  public static int defaultPadding = toPixels(8, TypedValue.COMPLEX_UNIT_DIP);
  /** Rayon des coins arrondis (indicateur de chargement). */
  public static float cornerRadius = applyDimension(8, TypedValue.COMPLEX_UNIT_DIP);

  private DrawableDimens() {
  }

  /**
   * System resources give the whole screen's metrics with no Context. That is why the static
   * fields above can be computed at class load, once.
   */
  private static DisplayMetrics getMetrics() {
    return Resources.getSystem().getDisplayMetrics();
  }

  private static float applyDimension(float value, int unit) {
    return TypedValue.applyDimension(unit, value, getMetrics());
  }

  /**
   * Valeur dans l'unite donnee (code TypedValue) convertie en pixels, arrondie.
   */
  public static int toPixels(float value, int unit) {
    // At density 1.5, 6 dp gives 9 px, and 1 dp gives 1.5, rounded to 2.
    return Math.round(applyDimension(value, unit));
  }

  /**
   * Dimension d'un champ dans son unite d'affichage ({@code IChamp.getDisplayUnit()} : 0 pixels de
   * l'ecran de reference a 160 dpi, 1 dp) convertie en pixels de l'ecran ; les deux valent des dp.
   */
  public static int convertDimension(int value, int displayUnit) {
    return toPixels(value, TypedValue.COMPLEX_UNIT_DIP);
  }

  /**
   * Densite de l'ecran en points par pouce.
   */
  public static int getDensityDpi() {
    return getMetrics().densityDpi;
  }

  /**
   * Largeur de l'ecran en dp.
   */
  public static int getScreenWidthInDP() {
    DisplayMetrics metrics = getMetrics();
    // A screen 1080 px wide at density 2.75 gives 392.7, rounded to 393 dp.
    return Math.round(metrics.widthPixels / metrics.density);
  }

  /**
   * Quotient arrondi a l'entier le plus proche.
   */
  public static int divide(int value, int divisor) {
    // divide(7, 2) gives 4 because 3.5 rounds up, and divide(-7, 2) gives -3. A zero divisor gives
    // Integer.MAX_VALUE for a positive value and 0 for 0.
    return Math.round((float) value / divisor);
  }
}
