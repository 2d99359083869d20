/*
 * Feeds orientation-sensor readings to a WDCallback as up to three integer parameters. It fires
 * only when an enabled axis moves by more than threshold since the last delivered reading.
 * setCallback followed by updateRegistration(SensorManager) keeps the sensor registration in step
 * with whether a callback exists. stop() unregisters the listener and releases the callback.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class OrientationListener implements SensorEventListener
{
	private boolean listening = false;
	private WDCallback callback = null;
	private int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
	/**
	 * Bit mask of axes: bit 1 for values[0], bit 2 for values[1], bit 4 for values[2]. The default
	 * 7 enables all three.
	 */
	private int axisMask = 7;
	/**
	 * Starting at Float.MAX_VALUE makes the first reading on any enabled axis exceed any
	 * threshold, so it always fires.
	 */
	private final float[] lastValues = new float[] { Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE };
	private int threshold = 0;

	private OrientationListener()
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
		{
			if (callback != null)
			{
				int nbParam = callback.getParameterCount();
				// Sized to the callback's declared parameter count, so a callback with fewer than
				// three parameters only receives the first axes.
				WDEntier4[] param = new WDEntier4[nbParam];
				boolean fireEvent = false;
				if ((axisMask & 1) == 1)
				{
					if (nbParam >= 1)
					{
						// The float value is truncated toward zero, so 359.7 is passed as 359.
						param[0] = WDCallback.fromInt((int)event.values[0]);
					}
					// With threshold 5 and a last value of 10.0, a new value of 15.5 fires because
					// 5.5 > 5, while 15.0 does not.
					fireEvent = Math.abs(lastValues[0]-event.values[0])>threshold;
				} else if (nbParam >= 1) {
					param[0] = WDCallback.fromInt(0);
				}
				if ((axisMask & 2) == 2)
				{
					if (nbParam >= 2)
					{
						param[1] = WDCallback.fromInt((int)event.values[1]);
					}
					fireEvent = fireEvent || Math.abs(lastValues[1]-event.values[1])>threshold;
				} else if (nbParam >= 2) {
					param[1] = WDCallback.fromInt(0);
				}
				if ((axisMask & 4) == 4)
				{
					if (nbParam >= 3)
					{
						param[2] = WDCallback.fromInt((int)event.values[2]);
					}
					fireEvent = fireEvent || Math.abs(lastValues[2]-event.values[2])>threshold;
				} else if (nbParam >= 3) {
					param[2] = WDCallback.fromInt(0);
				}

				if (fireEvent)
				{
					callback.execute(param);
					// lastValues change only when an event fires, so slow drift builds up until it
					// exceeds threshold.
					lastValues[0] = event.values[0];
					lastValues[1] = event.values[1];
					lastValues[2] = event.values[2];
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public final boolean isListening()
	{
		return listening;
	}

	public void setCallback(WDCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * Registers when a callback exists and none is registered, and unregisters when the callback
	 * has been cleared. sensorDelay is read only at registration, so a later setSensorDelay
	 * applies on the next registration.
	 */
	public void updateRegistration(SensorManager sm)
	{
		if (listening)
		{
			if (callback == null)
			{
				sm.unregisterListener(this,sm.getDefaultSensor(Sensor.TYPE_ORIENTATION));
				listening = false;
			}
		}
		else
		{
			if (callback != null)
			{
				sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), sensorDelay);
				listening = true;
			}
		}
	}

	public void stop() throws DeviceException
	{
		// If SensorHelper returns no manager, nothing is unregistered and the callback is kept.
		SensorManager sm = SensorHelper.getOrientationSensorManager();
		if (sm != null)
		{
			sm.unregisterListener(this,sm.getDefaultSensor(Sensor.TYPE_ORIENTATION));
			listening = false;
			if (callback!=null) {
				callback.release();
				callback = null;
			}
		}
	}

	/**
	 * 2 maps to FASTEST and 3 to GAME. Any other value, including 0 and 1, maps to NORMAL.
	 */
	public void setSensorDelay(int pSensorDelay)
	{
		switch (pSensorDelay) {
			case 2: {
				sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
				break;
			}
			case 3: {
				sensorDelay = SensorManager.SENSOR_DELAY_GAME;
				break;
			}
			default: {
				sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
			}
		}
	}

	public void setAxes(int pAxes)
	{
		axisMask = pAxes;
	}

	public void setThreshold(int pThreshold)
	{
		threshold = pThreshold;
	}

	/**
	 * The argument is ignored. This only gives package code access to the private constructor.
	 */
	OrientationListener(DeviceAppListener pObject)
	{
		this();
	}
}
