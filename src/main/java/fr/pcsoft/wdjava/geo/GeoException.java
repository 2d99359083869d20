/*
 * Exception for geolocation failures, optionally with a numeric error code passed to
 * CodedException along with the message.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.errors.CodedException;

/**
 * Erreur de géolocalisation.
 */
public class GeoException extends CodedException {
  public GeoException(String sMessage) {
    super(sMessage);
  }

  public GeoException(int iCode, String sMessage) {
    super(sMessage, iCode);
  }
}
