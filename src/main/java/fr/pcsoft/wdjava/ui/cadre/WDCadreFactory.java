package fr.pcsoft.wdjava.ui.cadre;

/**
 * Creation des cadres decrits par le code genere.
 */
public final class WDCadreFactory {

  private WDCadreFactory() {
  }

  /**
   * Cadre de couleur.
   *
   * @param nType type de cadre
   * @param nCouleurClaire couleur du bord clair (relief)
   * @param nCouleurBordure couleur de la bordure
   * @param nCouleurFond couleur de fond (-1 : transparent)
   * @param dRayonX arrondi horizontal
   * @param dRayonY arrondi vertical
   * @param nEpaisseur epaisseur de la bordure (0 : pas de bordure)
   * @param nOption option du cadre
   */
  public static WDCadre creerCadre_GEN(int nType, int nCouleurClaire, int nCouleurBordure, int nCouleurFond, double dRayonX, double dRayonY, int nEpaisseur, int nOption) {
    // Only border colour, fill colour and width reach the frame; type, relief colour, radii and
    // option do not change it.
    return new WDCadre(nCouleurBordure, nCouleurFond, nEpaisseur);
  }

  /**
   * Cadre image (image decoupee en 9 zones, marges en pixels).
   */
  public static WDCadre creerCadre_GEN(String strImage, int[] tabModes, int[] tabMarges, int nCouleurFond, int nOption1, int nOption2) {
    // Only the image name is kept; modes, margins, colour and options do not change the frame.
    return new WDCadre(strImage);
  }
}
