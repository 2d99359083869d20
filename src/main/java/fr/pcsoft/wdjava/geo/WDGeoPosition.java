package fr.pcsoft.wdjava.geo;

import android.location.Location;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Position geographique (type geoPosition) : une mesure de position, valide ou vide.
 */
public class WDGeoPosition extends WDObjet {

  private final Location m_location;
  private boolean m_bValide;

  /**
   * Position vide (invalide).
   */
  public WDGeoPosition() {
    m_location = null;
    m_bValide = false;
  }

  /**
   * Position de la mesure (copiee) ; valide si la mesure existe.
   */
  public WDGeoPosition(Location location) {
    // Copied so that later changes to the caller's Location do not alter this position.
    m_location = location != null ? new Location(location) : null;
    m_bValide = location != null;
  }

  /**
   * Validity is separate from the measure: setValid(true) on an empty position leaves getLocation
   * null.
   */
  public void setValid(boolean bValide) {
    m_bValide = bValide;
  }

  public boolean isValid() {
    return m_bValide;
  }

  /**
   * Mesure de la position, ou null pour une position vide.
   */
  public Location getLocation() {
    return m_location;
  }

  @Override
  public String getNomType() {
    return "geoPosition";
  }
}
