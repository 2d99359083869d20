/*
 * Turns accelerometer events into shake-start and shake-end callbacks. Each event's summed x, y
 * and z is compared with the previous event's sum, and the change per elapsed millisecond, scaled
 * by 10000, is tested against threshold. Strong motion lasting minShakeDuration fires onShake.
 * While shaking, a quiet spell of quietDuration fires onShakeEnd with the shake length in
 * milliseconds. update registers the listener when a callback is set and unregisters it when both
 * are cleared.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class ShakeDetector implements SensorEventListener {
    private boolean enabled = false;
    private WDCallback onShake = null;
    private WDCallback onShakeEnd = null;
    private int threshold = 500;
    /**
     * Index 0 holds the shake start and index 1 the quiet start, both in milliseconds; 0 means not
     * yet set.
     */
    private final long[] timestamps = {0, 0};
    private int minShakeDuration = 100;
    private int quietDuration = 100;
    private boolean shaking = false;
    /**
     * Starts at -1 per axis, so the first event is measured against a sum of -3; reset restores
     * this value.
     */
    private float[] lastValues = {-1.0f, -1.0f, -1.0f};
    /**
     * This is 0 until the first event, so that event's elapsed time is its whole millisecond
     * timestamp.
     */
    private long lastTimestamp = 0;

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public final boolean isActive() {
        return this.enabled;
    }

    public void setMinShakeDuration(int i) {
        this.minShakeDuration = i;
    }

    public void setOnShake(WDCallback wDCallback) {
        this.onShake = wDCallback;
    }

    public void setOnShakeEnd(WDCallback wDCallback) {
        this.onShakeEnd = wDCallback;
    }

    public void setQuietDuration(int i) {
        this.quietDuration = i;
    }

    public void setThreshold(int i) {
        // Clamped to 0..2000, so 2500 becomes 2000 and -5 becomes 0.
        this.threshold = Math.max(0, Math.min(2000, i));
    }

    public void stop() throws DeviceException {
        SensorManager accelerometerSensorManager = SensorHelper.getAccelerometerSensorManager();
        if (accelerometerSensorManager != null) {
            accelerometerSensorManager.unregisterListener(this, accelerometerSensorManager.getDefaultSensor(1));
            if (this.onShake != null) {
                this.onShake.release();
                this.onShake = null;
            }
            if (this.onShakeEnd != null) {
                this.onShakeEnd.release();
                this.onShakeEnd = null;
            }
        }
    }

    /**
     * An enabled detector either unregisters when both callbacks are null or just resets its
     * motion state. A disabled one registers with delay 2, SENSOR_DELAY_UI, once either callback
     * is set.
     */
    public void update(SensorManager sensorManager) {
        if (this.enabled) {
            if (this.onShake == null && this.onShakeEnd == null) {
                sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(1));
                this.enabled = false;
                return;
            }
            reset();
            return;
        }
        if (this.onShake != null || this.onShakeEnd != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(1), 2);
            this.enabled = true;
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == 1) {
            // Event timestamps are in nanoseconds, so dividing by 1000000 gives milliseconds.
            long j = sensorEvent.timestamp / 1000000;
            // A sum rising by 1.5 over 20 ms scores 1.5 / 20 * 10000 = 750 and passes the default
            // 500, while 0.5 over 20 ms scores 250 and does not. When two events share a
            // millisecond the divisor is zero: any change gives Infinity, and no change gives NaN,
            // which never passes.
            long j2 = j - this.lastTimestamp;
            // Change of the summed acceleration since the last event, scaled by the elapsed milliseconds
            if (Math.abs(((((sensorEvent.values[0] + sensorEvent.values[1]) + sensorEvent.values[2]) - this.lastValues[0]) - this.lastValues[1]) - this.lastValues[2]) / ((float) j2) * 10000.0f > this.threshold) {
                long[] jArr = this.timestamps;
                if (jArr[0] == 0) {
                    jArr[0] = j;
                }
                // With a shake start at 1000 and minShakeDuration 100, an event at 1050 waits and
                // one at 1100 fires onShake. The start then moves to 1100, so the reported shake
                // length counts from when onShake fired.
                if (!this.shaking && j - this.timestamps[0] >= this.minShakeDuration) {
                    this.timestamps[0] = j;
                    WDCallback wDCallback = this.onShake;
                    if (wDCallback != null) {
                        wDCallback.execute();
                    }
                    this.shaking = true;
                }
                // Any strong event cancels a quiet spell that has already begun.
                this.timestamps[1] = 0;
            } else if (this.shaking) {
                long[] jArr2 = this.timestamps;
                if (jArr2[1] == 0) {
                    jArr2[1] = j;
                }
                // Continuing the example, a quiet start at 1500 with quietDuration 100 fires
                // onShakeEnd at 1600 with 1600 - 1100 = 500 ms, then clears both timestamps.
                if (j - this.timestamps[1] >= this.quietDuration) {
                    if (this.onShakeEnd != null) {
                        // Arguments are sized to the callback's declared parameter count, so a
                        // callback with no parameters is called without the duration.
                        WDObjet[] wDObjetArr = new WDObjet[this.onShakeEnd.getParameterCount()];
                        if (wDObjetArr.length >= 1) {
                            wDObjetArr[0] = WDCallback.fromLong(j - this.timestamps[0]);
                        }
                        this.onShakeEnd.execute(wDObjetArr);
                    }
                    this.shaking = false;
                    long[] jArr3 = this.timestamps;
                    jArr3[0] = 0;
                    jArr3[1] = 0;
                }
            } else {
                // A weak event before onShake has fired discards the pending start, so the next
                // strong event begins the count again.
                this.timestamps[0] = 0;
            }
            // The reading is stored on every accelerometer event, strong or not, so each
            // comparison is against the immediately preceding event.
            float[] fArr = this.lastValues;
            fArr[0] = sensorEvent.values[0];
            fArr[1] = sensorEvent.values[1];
            fArr[2] = sensorEvent.values[2];
            this.lastTimestamp = j;
        }
    }

    /**
     * Clears the shaking flag and the last reading, but not the timestamps.
     */
    private void reset() {
        this.shaking = false;
        this.lastTimestamp = 0;
        this.lastValues = new float[]{-1.0f, -1.0f, -1.0f};
    }

    /**
     * The DeviceAppListener argument is not used.
     */
    ShakeDetector(DeviceAppListener deviceAppListener) {
        this();
    }

    private ShakeDetector() {
    }
}
