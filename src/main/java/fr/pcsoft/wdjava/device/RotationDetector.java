package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Detection de la rotation de l'appareil par l'accelerometre (type 1) : l'inclinaison autour de
 * l'axe X (tangage) et de l'axe Y (roulis) est calculee depuis la pesanteur ; le rappel recoit les
 * deux angles (degres) quand l'un des axes suivis a tourne de plus du seuil depuis le dernier appel,
 * au plus une fois par intervalle.
 */
final class RotationDetector implements SensorEventListener {

  private boolean listening = false;
  private WDCallback callback = null;
  /** Axes suivis : 1 X, 2 Y. */
  private int mode = 3;
  /** Intervalle minimal entre deux appels (ms). */
  private int interval = 0;
  /** Rotation minimale (degres). */
  private double threshold = 0;
  /**
   * NaN means nothing has been reported yet, so the next event fires whatever the threshold and
   * interval.
   */
  private double lastX = Double.NaN;
  private double lastY = Double.NaN;
  private long lastTime = 0;

  private RotationDetector() {
  }

  RotationDetector(DeviceAppListener owner) {
    this();
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || callback == null) {
      return;
    }
    float gx = event.values[0];
    float gy = event.values[1];
    float gz = event.values[2];
    // Pitch from gravity: a flat device (0, 0, 9.81) gives 0, and gy = 9.81 with gx = gz = 0 gives
    // 90.
    double angleX = Math.toDegrees(Math.atan2(gy, Math.sqrt(gx * gx + gz * gz)));
    // Roll: gx = -9.81 with gz = 0 gives 90, and a flat device gives 0.
    double angleY = Math.toDegrees(Math.atan2(-gx, gz));
    // Sensor timestamps are in nanoseconds. Dividing by 1,000,000 gives milliseconds to compare
    // with interval.
    long now = event.timestamp / 1000000;
    // The interval is not applied to the first event after registration.
    if (!Double.isNaN(lastX) && now - lastTime < interval) {
      return;
    }
    boolean fire = Double.isNaN(lastX);
    // mode is a bit mask: 3 checks both axes, 1 only X, 2 only Y. With 0, only the first event
    // fires.
    if ((mode & 1) == 1) {
      fire = fire || Math.abs(angleX - lastX) > threshold;
    }
    if ((mode & 2) == 2) {
      fire = fire || Math.abs(angleY - lastY) > threshold;
    }
    if (!fire) {
      return;
    }
    // Both angles are stored even when an axis is not followed, so later comparisons start from
    // this event.
    lastX = angleX;
    lastY = angleY;
    lastTime = now;
    // Sized to the parameters the callback declares. An axis not followed is passed as 0, and
    // entries past the second stay null.
    WDObjet[] param = new WDObjet[callback.getParameterCount()];
    if (param.length >= 1) {
      param[0] = WDCallback.fromInt((mode & 1) == 1 ? (int) Math.round(angleX) : 0);
    }
    if (param.length >= 2) {
      param[1] = WDCallback.fromInt((mode & 2) == 2 ? (int) Math.round(angleY) : 0);
    }
    callback.execute(param);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  public final boolean isListening() {
    return listening;
  }

  public void setCallback(WDCallback callback) {
    this.callback = callback;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  public void setThreshold(double threshold) {
    this.threshold = threshold;
  }

  public void updateRegistration(SensorManager sm) {
    if (listening) {
      if (callback == null) {
        sm.unregisterListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        listening = false;
      }
    } else if (callback != null) {
      // Reset so the first event after a new registration always reaches the callback.
      lastX = Double.NaN;
      lastY = Double.NaN;
      sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
      listening = true;
    }
  }

  /**
   * Does nothing when no sensor manager is available; listening and the callback are then kept.
   */
  public void stop() throws DeviceException {
    SensorManager sm = SensorHelper.getAccelerometerSensorManager();
    if (sm != null) {
      sm.unregisterListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
      listening = false;
      if (callback != null) {
        callback.release();
        callback = null;
      }
    }
  }
}
