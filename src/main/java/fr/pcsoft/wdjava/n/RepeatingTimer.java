/*
 * Timer driven by the Android handler from ThreadManager: each run executes the callback and then
 * posts itself again after interval, as long as running is true. stop clears the flag and removes
 * the pending post, which ends the chain.
 */
package fr.pcsoft.wdjava.n;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.ThreadManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class RepeatingTimer extends BaseTimer implements Runnable {
   private int                           interval        = 0;
   private int initialDelay=0;
   private boolean                       running         = false;

   
   public RepeatingTimer(int pTimerId, int pIntervalMs, WDCallback pActionHandler, WDFenetre pWindow,int pNbLaunchMax) {
      super(pTimerId,pIntervalMs,pActionHandler,pWindow,pNbLaunchMax);
      interval=pIntervalMs;
      initialDelay=pIntervalMs;
      
   }


   @Override
   public void release() {
      super.release();
   }
   
   /**
    * Permet de redémarrer un timer existant
    */
   @Override
   public void start() {
      running = true;
      if (listener!=null) {
         listener.onStart(timerId);
      }
      // With a zero interval, the first tick runs at once instead of being posted; later ticks
      // still go through postDelayed.
      if (initialDelay>0) {
         ThreadManager.getHandler().postDelayed(this, interval);
      } else {
         run();
      }
   }

   @Override
   public void stop() {
      // Removes the pending post so that a later start does not run a second chain.
      running = false;
      ThreadManager.getHandler().removeCallbacks(this);
      if (listener!=null) {
         listener.onStop(timerId);
      }
   }
   @Override
   public void setInterval(int pIntervalMs) {
      // période des déclenchements suivants ; détermine aussi si le premier est différé
      interval=pIntervalMs;
      initialDelay=pIntervalMs;
   }
   @Override
   public void run() {
      // execute can call TimerManager.stopTimer, which stops this timer, so running is read again
      // afterwards and no further post is made.
      if (running) execute(callback);

      if (running) {
         ThreadManager.getHandler().postDelayed(this, interval);
      } else {
         // Once stopped, the chain drops its window reference.
         window = null;
      }
      
   }
   

}
