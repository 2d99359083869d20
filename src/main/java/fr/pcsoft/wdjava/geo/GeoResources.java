package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Messages du module de géolocalisation.
 */
public final class GeoResources {

  private GeoResources() {
  }

  /**
   * Message de la dernière erreur signalée (celui que donne ErreurInfo).
   */
  public static String getErrorMessage() {
    // Reads the last error recorded, so call it before another error can replace it.
    return WDErreurManager.getLastErrorMessage();
  }
}
