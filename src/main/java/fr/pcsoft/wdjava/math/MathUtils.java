package fr.pcsoft.wdjava.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Utilitaires de calcul.
 */
public final class MathUtils {
  private MathUtils() {
  }

  /**
   * Arrondit la valeur au nombre de décimales donné, la moitié étant arrondie en s'éloignant de zéro
   * (2.345 → 2.35, -2.345 → -2.35). La valeur est prise sous sa forme décimale la plus courte, ainsi
   * 1.005 donne 1.01.
   */
  public static double round(double value, int decimals) {
    // BigDecimal.valueOf throws NumberFormatException on NaN and infinities, so they are returned
    // unchanged.
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return value;
    }
    // decimals may be negative: round(1250.0, -2) gives 1300.
    return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
  }
}
