package fr.pcsoft.wdjava.ui.svg;

/**
 * Unites des longueurs SVG ({@link #percent} pour '%').
 */
public enum SvgUnit {
  px, em, ex, in, cm, mm, pt, pc, percent;

  /**
   * Unite de ce nom (suffixe d'une longueur, "%" pour le pourcentage), null si elle est inconnue.
   */
  public static SvgUnit getUnitFromName(String name) {
    // "%" cannot be a constant name, so it is matched first. The loop skips percent, so the name
    // "percent" returns null, as do other case variants like "PX".
    if ("%".equals(name)) {
      return percent;
    }
    for (SvgUnit unit : values()) {
      if (unit != percent && unit.name().equals(name)) {
        return unit;
      }
    }
    return null;
  }
}
