package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Liste d'entiers (int) sans encapsulation, qui grandit à la demande.
 */
public final class IntList {
  private int[] values;
  private int size = 0;

  /**
   * @param capacity capacité initiale.
   */
  public IntList(int capacity) {
    // At least 1, so doubling always grows the array.
    values = new int[Math.max(capacity, 1)];
  }

  public void add(int value) {
    if (size == values.length) {
      values = Arrays.copyOf(values, size * 2);
    }
    values[size++] = value;
  }

  public int get(int index) {
    // Checked against size, not capacity, because slots past size are unused.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(index + " / " + size);
    }
    return values[index];
  }

  public int size() {
    return size;
  }
}
