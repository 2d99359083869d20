package fr.pcsoft.wdjava.ui.svg;

/**
 * Peinture SVG ({@code fill}, {@code stroke}) : une couleur ARGB, ou une reference
 * ({@code url(#id)}) vers un degrade du document.
 */
final class SvgPaint implements Releasable {

  private final int color;
  private String reference;

  SvgPaint(int color, String reference) {
    this.color = color;
    this.reference = reference;
  }

  int getColor() {
    return color;
  }

  /**
   * Identifiant de l'element reference, null pour une couleur.
   */
  String getReference() {
    return reference;
  }

  @Override
  public void release() {
    // Only the reference is cleared. color is final and stays readable after release.
    reference = null;
  }
}
