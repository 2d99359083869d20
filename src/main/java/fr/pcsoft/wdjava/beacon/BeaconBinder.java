/*
 * Wraps the beacon detection service in a Binder, so a client in the same process can cast the
 * returned IBinder back and call getService, as BeaconServiceConnection does.
 */
package fr.pcsoft.wdjava.beacon;

import android.os.Binder;

final class BeaconBinder extends Binder
{
   final WDBeaconManager.BeaconDetectionService service;
	// Gives other classes access to the private constructor
	BeaconBinder(WDBeaconManager.BeaconDetectionService service, AccessMarker marker)
	{
    this(service);
	}

	public WDBeaconManager.BeaconDetectionService getService()
	{
		return service;
	}

	private BeaconBinder( WDBeaconManager.BeaconDetectionService service)
	{
	    super();
	    this.service= service;
	}
}
