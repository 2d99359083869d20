/*
 * Tests TimerManager with a callback bound to this object's tick method, which counts its calls in
 * nbAppels. Robolectric's idleMainLooper advances virtual time, so ticks fall exactly on multiples
 * of the interval. Each test takes a fresh id from nextId.
 */
package fr.pcsoft.wdjava.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * Timer : le rappel s'execute au plus le nombre de fois demande, puis le timer se retire.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {

  private int nbAppels = 0;

  public void tick() {
    nbAppels++;
  }

  @Test
  public void timerLimiteSArreteApresNExecutions() {
    WDCallback cb = WDCallback.createMethode(this, "tick", "", 0);
    long id = TimerManager.nextId();
    // With a 100 ms interval, one second spans ten periods, but the limit of 3 caps the calls at
    // three.
    TimerManager.startTimer(cb, 100, id, true, 3);
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    assertEquals(3, nbAppels);
    // stopTimer gives null because the timer has already removed itself after its last run.
    assertNull(TimerManager.stopTimer((int) id));
  }

  @Test
  public void stopTimerArreteLesExecutions() {
    WDCallback cb = WDCallback.createMethode(this, "tick", "", 0);
    long id = TimerManager.nextId();
    TimerManager.startTimer(cb, 100, id, true, BaseTimer.NO_LIMIT);
    // 250 ms covers the ticks at 100 and 200 ms, hence 2.
    ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
    assertEquals(2, nbAppels);
    TimerManager.stopTimer((int) id);
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    assertEquals(2, nbAppels);
  }

  @Test
  public void setIntervalChangeLaPeriode() {
    WDCallback cb = WDCallback.createMethode(this, "tick", "", 0);
    long id = TimerManager.nextId();
    RepeatingTimer timer = TimerManager.startTimer(cb, 100, id, true, BaseTimer.NO_LIMIT);
    // The period changes before the first tick, so 950 ms holds ticks at 300, 600 and 900 ms (3),
    // where 100 ms would have given 9.
    timer.setInterval(300);
    ShadowLooper.idleMainLooper(950, java.util.concurrent.TimeUnit.MILLISECONDS);
    assertEquals(3, nbAppels);
    // Stopping leaves no timer scheduled on the main looper after the test.
    TimerManager.stopTimer((int) id);
  }
}
