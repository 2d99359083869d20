/*
 * Delivers one reading from a sensor event to a SensorValueReader. The reader's axis field picks
 * which component of the event's values is truncated to an Integer and passed to the matching
 * static onAxis method. The reader is then finished, so later events are dropped.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AxisSensorListener implements SensorEventListener {
    final SensorValueReader reader;

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (this.reader.isFinished()) {
            return;
        }
        SensorValueReader valueReader = this.reader;
        int i = valueReader.axis;
        // Axis 1 reads values[0], axis 2 reads values[1] and axis 4 reads values[2]. Any other
        // axis passes no value but still finishes the reader.
        if (i != 1) {
            if (i == 2) {
                // The int cast truncates toward zero, so 12.7 becomes 12 and -3.9 becomes -3.
                SensorValueReader.onAxisY(valueReader, new Integer((int) sensorEvent.values[1]));
            } else if (i == 4) {
                SensorValueReader.onAxisZ(valueReader, new Integer((int) sensorEvent.values[2]));
            }
        } else {
            SensorValueReader.onAxisX(valueReader, new Integer((int) sensorEvent.values[0]));
        }
        this.reader.finish();
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    AxisSensorListener(SensorValueReader valueReader) {
        this.reader = valueReader;
    }
}
