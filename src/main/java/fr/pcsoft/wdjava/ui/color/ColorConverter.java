package fr.pcsoft.wdjava.ui.color;

/**
 * Conversion des couleurs WL (entier BGR 0x00BBGGRR, -1 pour le transparent, codes negatifs des
 * couleurs systeme) en couleur Android ARGB.
 */
public final class ColorConverter {

  private ColorConverter() {
  }

  /**
   * Couleur ARGB d'une couleur WL : opaque pour une couleur BGR, transparente pour -1 ; les
   * couleurs systeme prennent les valeurs de {@link NamedColor}.
   */
  public static int toArgb(int nCouleur) {
    if (nCouleur >= 0) {
      // Swaps the red and blue bytes and forces alpha to 255; bits above the low 24 are dropped.
      // Example: 0x00112233 (BB 11, GG 22, RR 33) gives 0xFF332211.
      return 0xFF000000 | ((nCouleur & 0xFF) << 16) | (nCouleur & 0xFF00) | ((nCouleur >> 16) & 0xFF);
    }
    switch (nCouleur) {
      case -1:
        // Alpha 0: fully transparent.
        return 0;
      // Fond des fenetres et des champs
      case -251658240:
      case -243269632:
      case -176160768:
      case -192937984:
        return 0xFFFFFFFF;
      // Face des boutons, fond par defaut
      case -234881024:
      case -159383552:
      case -150994943:
        return 0xFFD4D0C8;
      case -218103808:
        return 0xFF808080;
      case -209715200:
        return 0xFF404040;
      case -184549376:
        return 0xFF0A246A;
      // Textes (-150994944 texte par defaut, -201326592 et -167772160 texte des fenetres,
      // -16777215 noir) et codes inconnus
      default:
        return 0xFF000000;
    }
  }
}
