/*
 * Extends the beacon library's background power saver so that, each time an activity resumes, the
 * library's own handling runs first and then the detection service's onForeground is called.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.Activity;
import android.content.Context;

import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

class BeaconPowerSaver extends BackgroundPowerSaver
{

	final WDBeaconManager.BeaconDetectionService service;
	@Override
	public void onActivityResumed(Activity activity)
	{
	   super.onActivityResumed( activity );
	   service.onForeground();
	}

	BeaconPowerSaver(WDBeaconManager.BeaconDetectionService service, Context context)
	{
	    super(context);
        this.service= service;
	}
}
