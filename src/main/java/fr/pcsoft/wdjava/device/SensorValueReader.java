package fr.pcsoft.wdjava.device;

import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import fr.pcsoft.wdjava.core.utils.SyncTask;

/**
 * Lecture d'une valeur du capteur d'orientation (type 3) : attend le premier evenement et en garde
 * l'angle de l'axe demande (1 : X, 2 : Y, 4 : Z).
 */
final class SensorValueReader extends SyncTask<Integer> {

  /** Delai maximal d'attente du premier evenement (ms). */
  private static final long TIMEOUT = 5000;

  final int axis;
  private final SensorManager sensorManager;
  private HandlerThread thread = null;

  SensorValueReader(int axis, SensorManager sensorManager) {
    // TIMEOUT bounds the wait for the first event to 5000 ms.
    super(TIMEOUT);
    this.axis = axis;
    this.sensorManager = sensorManager;
  }

  @Override
  protected void onExecute() {
    AxisSensorListener listener = new AxisSensorListener(this);
    SensorHelper.magnetometerListener = listener;
    // Les evenements arrivent sur un thread a part : l'appelant peut etre le thread principal.
    thread = new HandlerThread(SensorValueReader.class.getSimpleName());
    thread.start();
    // getLooper returns null unless the thread has been started, hence start comes first.
    sensorManager.registerListener(listener, sensorManager.getDefaultSensor(3), SensorManager.SENSOR_DELAY_FASTEST,
        new Handler(thread.getLooper()));
  }

  @Override
  protected void onFinish() {
    // The check lets onFinish run even if onExecute never started the thread, or run twice.
    if (thread != null) {
      thread.quit();
      thread = null;
    }
  }

  /**
   * All three axes store the value the same way; the reader keeps whatever value it is given.
   */
  static void onAxisX(SensorValueReader reader, Integer value) {
    reader.setResult(value);
  }

  static void onAxisY(SensorValueReader reader, Integer value) {
    reader.setResult(value);
  }

  static void onAxisZ(SensorValueReader reader, Integer value) {
    reader.setResult(value);
  }
}
