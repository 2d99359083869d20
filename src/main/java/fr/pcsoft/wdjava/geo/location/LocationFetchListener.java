/*
 * Passes each location reported by the system to the fetcher, which ends the pending position
 * search with it. Status and provider changes are ignored.
 */
package fr.pcsoft.wdjava.geo.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Termine la recherche de position a la premiere mesure recue.
 */
final class LocationFetchListener implements LocationListener {

  private final LocationFetcher fetcher;

  LocationFetchListener(LocationFetcher fetcher) {
    this.fetcher = fetcher;
  }

  @Override
  public void onLocationChanged(Location location) {
    // Every update is forwarded, not only the first, and the listener is not unregistered here.
    fetcher.finishWithResult(location);
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }
}
