package fr.pcsoft.wdjava.print;

/**
 * Unités d'impression : les dimensions sont données en centimètres, les documents PDF comptent en
 * points (1/72 de pouce).
 */
public final class Units {
  /** Points PDF dans un centimètre. */
  private static final double POINTS_PER_CM = 72.0 / 2.54;

  private Units() {
  }

  /** @return la longueur en centimètres convertie en points PDF. */
  public static double toPdfUnits(double cm) {
    // Example: 21 cm (A4 width) gives 21 × 72 / 2.54 ≈ 595.28 points.
    return cm * POINTS_PER_CM;
  }

  /** @return la longueur en points PDF convertie en centimètres. */
  public static double fromPdfUnits(double points) {
    // Inverse of toPdfUnits: 841.89 points gives about 29.7 cm. A round trip may differ in the
    // last decimal places.
    return points / POINTS_PER_CM;
  }
}
