/*
 * Binds to the beacon detection service and hands it over as an asynchronous result. bindService
 * starts the binding, and onServiceConnected unwraps the BeaconBinder and sets the result. release
 * then publishes that result into WDBeaconManager.detectionService and clears
 * WDBeaconManager.serviceConnection. A later disconnect of the service clears detectionService
 * again.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.AsyncResult;

final class BeaconServiceConnection extends AsyncResult<WDBeaconManager.BeaconDetectionService> implements ServiceConnection
{

	@Override
	public void onServiceConnected(ComponentName classname, IBinder service)
	{
	   // The cast works only with the BeaconBinder that the service hands out, which requires the
	   // service to run in this process.
	   BeaconBinder beaconbinder = (BeaconBinder)service;
	   setResult(beaconbinder.getService());
	}

	@Override
	protected void release()
	{
	    super.release();
	    WDBeaconManager.detectionService= getResult();
	    WDBeaconManager.serviceConnection= null;
	}

	@Override
	public void onServiceDisconnected(ComponentName componentname)
	{
	    WDBeaconManager.detectionService= null;
	}

    @Override
    protected void bindService()
    {
        Context context= ApplicationManager.getInstance().getContext();
	    Intent intent= new Intent(context, WDBeaconManager.BeaconDetectionService.class);
	    context.bindService(intent, this, 1);
    }

    // Gives other classes access to the private constructor
    BeaconServiceConnection(AccessMarker marker)
    {
        this();
    }

    private BeaconServiceConnection()
    {
    }

}
