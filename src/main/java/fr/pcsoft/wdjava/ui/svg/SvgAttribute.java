package fr.pcsoft.wdjava.ui.svg;

/**
 * Attributs SVG reconnus (le nom de la constante est celui de l'attribut, '-' remplace par '_' ;
 * {@code claxx} pour {@code class}) ; {@link #UNSUPPORTED} pour les autres.
 */
enum SvgAttribute {
  /**
   * SvgAttributeIndexMap indexes by ordinal() and sizes its table from values(), so adding or
   * reordering constants needs no edit there.
   */
  id, fill, fill_opacity, stroke, stroke_opacity, stroke_width, stroke_linecap, stroke_linejoin,
  stroke_miterlimit, stroke_dasharray, stroke_dashoffset, opacity, color, font, font_family,
  font_size, font_style, font_weight, text_anchor, display, visibility, stop_color, stop_opacity,
  style, transform, gradientTransform, points, href, offset, pathLength, gradientUnits,
  spreadMethod, x, y, dx, dy, x1, y1, x2, y2, fx, fy, rx, ry, cx, cy, r, width, height, viewBox,
  d, version, claxx, UNSUPPORTED
}
