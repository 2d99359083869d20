/*
 * Callbacks a timer fires with its id on start, stop and release.
 */
package fr.pcsoft.wdjava.n;

public interface TimerListener {
   public abstract void onStart (int pTimerId);
   public abstract void onStop (int pTimerId);
   public abstract void onRelease (int timerId);


}
