package fr.pcsoft.wdjava.ui.svg;

/**
 * Elements SVG reconnus ; {@link #UNSUPPORTED} pour les autres.
 */
enum SvgElementType {
  /**
   * Constant names are the tag names with their case, such as linearGradient.
   */
  svg, g, a, defs, path, rect, circle, ellipse, line, polyline, polygon, text, tspan,
  linearGradient, radialGradient, stop, image, UNSUPPORTED
}
