/*
 * Growable array of primitive floats with a separate size counter.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Liste de float sans objets intermediaires.
 */
public final class FloatList {

  private float[] values;
  private int size = 0;

  public FloatList(int capacity) {
    // A capacity of at least 1 makes the doubling in add always grow the array.
    values = new float[Math.max(1, capacity)];
  }

  public void add(float value) {
    if (size == values.length) {
      values = Arrays.copyOf(values, size * 2);
    }
    values[size++] = value;
  }
}
