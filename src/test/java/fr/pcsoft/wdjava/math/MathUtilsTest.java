package fr.pcsoft.wdjava.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilsTest {
  @Test
  public void roundsHalfAwayFromZero() {
    assertEquals(2.35, MathUtils.round(2.345, 2), 0.0);
    assertEquals(-2.35, MathUtils.round(-2.345, 2), 0.0);
    assertEquals(1.01, MathUtils.round(1.005, 2), 0.0);
    assertEquals(3.0, MathUtils.round(2.999, 2), 0.0);
  }
}
