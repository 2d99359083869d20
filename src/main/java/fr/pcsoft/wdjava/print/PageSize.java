package fr.pcsoft.wdjava.print;

/**
 * Format de page, en centimètres (portrait).
 */
public final class PageSize {
  /** A4 : 21 x 29,7 cm. */
  public static final PageSize A4 = new PageSize(21.0, 29.7);

  private final double width;
  private final double height;

  /**
   * Values are kept as given. Sizes are not checked for zero or negative values, and width and
   * height are not swapped for landscape.
   */
  public PageSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /** @return la largeur en centimètres. */
  public double getWith() {
    return width;
  }

  /** @return la hauteur en centimètres. */
  public double getHeight() {
    return height;
  }
}
