/*
 * Keeps the list of live repeating timers and finds them by id. startTimer creates each timer
 * bound to the current window; stopTimer stops, removes and releases a timer by id.
 * BaseTimer.execute calls stopTimer itself when a window closes or a cap is reached, and sets
 * currentTimerId during a callback. nextId hands out ids above every id passed to startTimer.
 */
package fr.pcsoft.wdjava.n;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;

public class TimerManager {
   static ArrayList<RepeatingTimer> timers      = null;
   /**
    * Holds -1 when no timer callback is running; read through getCurrentTimerId.
    */
   static long                      currentTimerId = -1;
   
   /**
    * Highest id seen so far; for example, after startTimer with id 7, nextId returns 8.
    */
   static long                  maxTimerId = 0;
   /**
    * Permet de déclencher un timer
   *
   * @param pTimerId
   *           : identifiant du timer
   * @param pIntervalMs
   *           : intervalle de temps en ms utilisé par le timer entre chaque
   *           exécution
   */
   public final static synchronized RepeatingTimer startTimer(WDCallback pActionHandler, int pIntervalMs,long pTimerId,boolean pRestartIfExist,int pNbExecutionMax,WDObjet... pListeParam) { 
      if (timers==null) {
         timers = new ArrayList<RepeatingTimer>();
      }
      // mPos ends at the first timer with the same id, which is then stopped, or at the list size
      // when no id matches. The new timer is inserted at that index, or appended.
      int mPos=0;
      for (RepeatingTimer mTimer : timers) {
         if (mTimer.getTimerId()==pTimerId) {
            mTimer.stop();
            break;
         }
         mPos++;
      }
      // The window comes from the current call context, so a timer started from a window stops
      // once that window is closed.
      RepeatingTimer mTimer = new RepeatingTimer((int)pTimerId,pIntervalMs,pActionHandler,(WDFenetre)WDAppelContexte.getContexte().getFenetre(),pNbExecutionMax);
      mTimer.setParameters(pListeParam);
      timers.add(mPos, mTimer);
      maxTimerId = Math.max(maxTimerId, pTimerId);

      // When false, the timer is registered but not started, and start must be called on it later.
      if (pRestartIfExist) {
         mTimer.start();
      }
      return mTimer;
   }

   public final static RepeatingTimer startTimer (CallbackSource pSource,int pIntervalMs,long pTimerId,boolean pRestartIfExist,int pNbExecutionMax) {
      // Mended: WDCallback is a CallbackSource, so without an explicit parameter array this call chose
      // this same overload again and never ended (StackOverflowError).
      return startTimer (WDCallback.create(pSource,0,true),pIntervalMs,pTimerId,pRestartIfExist,pNbExecutionMax,new WDObjet[0]); 
   }

   /**
    * Returns the removed and released timer, or null when no list exists or no id matches; only
    * the first matching timer is handled.
    */
   public static final synchronized RepeatingTimer stopTimer(int pTimerId) {
      if (timers!=null) {
         int mPos=0;
         for (RepeatingTimer mTimer : timers) {
            if (mTimer.getTimerId()==pTimerId) {
               mTimer.stop();
               timers.remove(mPos);
               mTimer.release();
               return mTimer;
            }
            mPos++;
         }
         
      }
      return null;
   }

   public static final int getCurrentTimerId() {
      return (int)currentTimerId;
      
   }
   /**
    * Synchronized like startTimer, so issuing an id here cannot interleave with startTimer raising
    * maxTimerId.
    */
   public static final synchronized long nextId() {
      return ++maxTimerId;      
   }
   
}
