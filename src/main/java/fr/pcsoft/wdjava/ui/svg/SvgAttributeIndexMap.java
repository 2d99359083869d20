package fr.pcsoft.wdjava.ui.svg;

/**
 * Numero de chaque attribut de position/taille pour les {@code switch} des elements (0 pour les
 * autres attributs) : x 1, y 2, dx 3, dy 4, width 5, height 6, rx 7, ry 8, cx 9, cy 10, r 11,
 * x1 12, y1 13, x2 14, y2 15, gradientUnits 16, spreadMethod 17, href 18, fx 19, fy 20.
 */
final class SvgAttributeIndexMap {

  /**
   * One slot per SvgAttribute ordinal. Attributes missing from the list below keep Java's default
   * 0.
   */
  static final int[] indexes = new int[SvgAttribute.values().length];

  static {
    // Position in this array is the number: x at 0 gets 1, fy at 19 gets 20. Reordering renumbers
    // every switch case.
    SvgAttribute[] numbered = {SvgAttribute.x, SvgAttribute.y, SvgAttribute.dx, SvgAttribute.dy,
        SvgAttribute.width, SvgAttribute.height, SvgAttribute.rx, SvgAttribute.ry, SvgAttribute.cx,
        SvgAttribute.cy, SvgAttribute.r, SvgAttribute.x1, SvgAttribute.y1, SvgAttribute.x2,
        SvgAttribute.y2, SvgAttribute.gradientUnits, SvgAttribute.spreadMethod, SvgAttribute.href,
        SvgAttribute.fx, SvgAttribute.fy};
    for (int i = 0; i < numbered.length; i++) {
      // The +1 keeps 0 free to mean "not numbered".
      indexes[numbered[i].ordinal()] = i + 1;
    }
  }

  private SvgAttributeIndexMap() {
  }
}
