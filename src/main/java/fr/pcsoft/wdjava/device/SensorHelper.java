/*
 * Starts, retunes and stops three sensor listeners kept in static fields, and reads a single
 * orientation value on demand. Each start method first obtains the SensorManager, which throws
 * DeviceException before any state changes when the needed sensor is absent. A non-empty callback
 * source creates the listener if needed and applies its settings and a new callback, while an
 * empty source passes a null callback. The listener then registers or unregisters itself, and its
 * static field is dropped once it is no longer listening. stopAll, also run by shutdown, stops and
 * clears all three.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.SyncTask;

public class SensorHelper {
    private static final String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))};
    /**
     * Each detector field is null when no detection of that kind is running. The start methods and
     * stopAll keep it so by nulling the field once its detector stops listening.
     */
    private static ShakeDetector shakeDetector = null;
    private static RotationDetector rotationDetector = null;
    private static OrientationListener proximityDetector = null;
    /**
     * readSensor's finally block unregisters this listener from the default type-3 sensor and
     * clears it, whether or not the read failed.
     */
    static SensorEventListener magnetometerListener = null;

    static {
        // Registers a DeviceAppListener with the application once, when the class is first loaded.
        ApplicationManager.getInstance().addListener(new DeviceAppListener());
    }

    // Reverses the XOR obfuscation of a string with a five-character rotating key
    private static String decode(char[] cArr) {
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            char c = cArr[i];
            cArr[i] = (char) (c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '2' : 'Y' : 'p' : 'P' : '3'));
        }
        return new String(cArr).intern();
    }

    private static char[] prepare(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) ('2' ^ charArray[0]);
        }
        return charArray;
    }

    public static final void startShakeDetection(CallbackSource callbackSource, int i, int i2, int i3) throws DeviceException {
        WDCallback wDCallback;
        SensorManager orientationSensorManager = getOrientationSensorManager();
        // An empty source string means stop: the callback becomes null, and if no detector exists
        // yet nothing happens at all.
        if (!callbackSource.toString().equals("")) {
            if (proximityDetector == null) {
                proximityDetector = new OrientationListener(null);
            }
            proximityDetector.setAxes(i);
            proximityDetector.setSensorDelay(i2);
            proximityDetector.setThreshold(i3);
            wDCallback = WDCallback.create(callbackSource, -1, true);
        } else {
            wDCallback = null;
        }
        OrientationListener orientationListener = proximityDetector;
        if (orientationListener != null) {
            orientationListener.setCallback(wDCallback);
            proximityDetector.updateRegistration(orientationSensorManager);
            // updateRegistration decides from the callback whether to keep listening. A detector
            // left idle is dropped, so the next start builds a fresh one with default settings.
            if (!proximityDetector.isListening()) {
                proximityDetector = null;
            }
        }
    }

    public static final void startRotationDetection(CallbackSource callbackSource, int i, int i2, double d) throws DeviceException {
        WDCallback wDCallback;
        SensorManager accelerometerSensorManager = getAccelerometerSensorManager();
        if (!callbackSource.toString().equals("")) {
            if (rotationDetector == null) {
                rotationDetector = new RotationDetector(null);
            }
            rotationDetector.setMode(i);
            rotationDetector.setInterval(i2);
            rotationDetector.setThreshold(d);
            wDCallback = WDCallback.create(callbackSource, -1, true);
        } else {
            wDCallback = null;
        }
        RotationDetector detector = rotationDetector;
        if (detector != null) {
            detector.setCallback(wDCallback);
            rotationDetector.updateRegistration(accelerometerSensorManager);
            if (!rotationDetector.isListening()) {
                rotationDetector = null;
            }
        }
    }

    public static final void startProximityDetection(CallbackSource callbackSource, int i, int i2, int i3, boolean z) throws DeviceException {
        WDCallback wDCallback;
        SensorManager accelerometerSensorManager = getAccelerometerSensorManager();
        if (!callbackSource.toString().equals("")) {
            if (shakeDetector == null) {
                shakeDetector = new ShakeDetector(null);
            }
            shakeDetector.setMinShakeDuration(i2);
            shakeDetector.setQuietDuration(i3);
            shakeDetector.setThreshold(i);
            wDCallback = WDCallback.create(callbackSource, -1, true);
        } else {
            wDCallback = null;
        }
        ShakeDetector shakeDetector2 = shakeDetector;
        if (shakeDetector2 != null) {
            // z selects which of the two callbacks is replaced, and the other keeps its current
            // value. The detector therefore stays registered until empty sources have cleared
            // both.
            if (z) {
                shakeDetector2.setOnShake(wDCallback);
            } else {
                shakeDetector2.setOnShakeEnd(wDCallback);
            }
            shakeDetector.update(accelerometerSensorManager);
            if (!shakeDetector.isActive()) {
                shakeDetector = null;
            }
        }
    }

    /**
     * Runs a SensorValueReader for the given axis code as a synchronous task and returns its
     * Integer result, or 0 when none was produced.
     */
    public static final int readSensor(int i) throws DeviceException {
        SensorManager orientationSensorManager = getOrientationSensorManager();
        SyncTask task = new SensorValueReader(i, orientationSensorManager);
        try {
            task.execute();
        } catch (Exception e) {
            // Any failure is rethrown as a DeviceException carrying a localized message and the
            // cause's message.
            throw new DeviceException(fr.pcsoft.wdjava.core.locale.StringResources.getMainFormatted(strings[0], new String[0]), e.getMessage());
        } finally {
            if (magnetometerListener != null) {
                orientationSensorManager.unregisterListener(magnetometerListener, orientationSensorManager.getDefaultSensor(3));
                magnetometerListener = null;
            }
        }
        Integer num = (Integer) task.getResult();
        return num == null ? 0 : num.intValue();
    }

    /**
     * Each detector is stopped and its field nulled in turn, and one that was never started is
     * skipped.
     */
    public static final void stopAll() throws DeviceException {
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
        if (rotationDetector != null) {
            rotationDetector.stop();
            rotationDetector = null;
        }
        if (proximityDetector != null) {
            proximityDetector.stop();
            proximityDetector = null;
        }
    }

    static SensorManager getOrientationSensorManager() throws DeviceException {
        SensorManager sensorManager = (SensorManager) ApplicationManager.getInstance().getSystemService(strings[2]);
        // Type 3 is Sensor.TYPE_ORIENTATION. Without a default sensor of that type, a
        // DeviceException with a localized message is thrown.
        if (sensorManager.getDefaultSensor(3) != null) {
            return sensorManager;
        }
        throw new DeviceException(fr.pcsoft.wdjava.core.locale.StringResources.getMainFormatted(strings[3], new String[0]));
    }

    static final void shutdown() throws DeviceException {
        stopAll();
    }

    static SensorManager getAccelerometerSensorManager() throws DeviceException {
        SensorManager sensorManager = (SensorManager) ApplicationManager.getInstance().getSystemService(strings[2]);
        // Type 1 is Sensor.TYPE_ACCELEROMETER. The service lookup is the same as in
        // getOrientationSensorManager, but a different error message is used when the sensor is
        // missing.
        if (sensorManager.getDefaultSensor(1) != null) {
            return sensorManager;
        }
        throw new DeviceException(fr.pcsoft.wdjava.core.locale.StringResources.getMainFormatted(strings[1], new String[0]));
    }
}
