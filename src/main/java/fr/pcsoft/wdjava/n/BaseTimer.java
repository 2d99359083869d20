/*
 * Shared core of the app's timers. It holds the id, the callback, an optional owner window and a
 * cap on executions. Subclasses call execute on each tick. execute stops the timer through
 * TimerManager.stopTimer once the window has closed or the cap is reached, and it publishes the id
 * in TimerManager.currentTimerId while the callback runs. release is the teardown that
 * TimerManager.stopTimer calls after removing the timer from its list.
 */
package fr.pcsoft.wdjava.n;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.errors.ComponentError;
import fr.pcsoft.wdjava.core.errors.ComponentFocusError;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract class BaseTimer {
   /**
    * Cap meaning unlimited runs; execute skips the count check when maxExecutions equals it.
    */
   public static final int NO_LIMIT=Integer.MAX_VALUE;
   protected int                           timerId         = 0;
   protected WDCallback                    callback        = null;
   private WDObjet[]                       parameters      = null;
   protected int                           maxExecutions   = NO_LIMIT;
   /**
    * Raised only after the callback returns normally, so a run that throws ComponentError or
    * ComponentFocusError does not count toward the cap.
    */
   protected int   executionCount = 0;
   protected TimerListener                 listener        = null;
   protected WDFenetre                    window;
                                                       
   /**
    * pIntervalMs is not stored here; each subclass keeps its own period.
    */
   public BaseTimer(int pTimerId,int pIntervalMs,WDCallback pActionHandler,WDFenetre pWindow,int pNbLaunchMax) {
      timerId=pTimerId;
      window=pWindow;
      maxExecutions=pNbLaunchMax;
      callback=pActionHandler;
   }
   
   public final void setParameters(WDObjet... pListeParam) {
      parameters=pListeParam;
      if (parameters!=null) {
         // Called once when the parameters are set, not on each execution; a null array leaves
         // parameters null, and execute then passes an empty array.
         WDParametre.traiterParametreTraitementNonBloquant(parameters);
      }
   }
   
   public abstract void start() ;
   public abstract void stop() ;


  
   protected void execute(WDCallback pActionHandler) {
      if ((window!=null) && (!(window.isOuverte()))) {
         TimerManager.stopTimer(timerId);
         return ;
      }
      // With a cap of 3, the fourth call finds executionCount at 3 and stops the timer, so the
      // stop comes one tick after the last run.
      if ((maxExecutions != NO_LIMIT) && (executionCount >=maxExecutions)) {
         TimerManager.stopTimer(timerId);
         return ;  
      }
      // Lets callback code read the running timer's id through TimerManager.getCurrentTimerId; the
      // finally block restores -1 even when the callback throws.
      TimerManager.currentTimerId=timerId;
      try {
         if ((parameters==null)  || (parameters.length==0)) {
            pActionHandler.execute(new WDObjet[0]);
         } else {
            pActionHandler.execute(parameters);
         }
         executionCount++;
      } catch (ComponentError e) {
         
      } catch (ComponentFocusError e) {
         e.clearComponent();
      } finally {
         TimerManager.currentTimerId=-1;   
      }

      
   }
   public void release() {
      if (listener!=null) {
         listener.onRelease(timerId);
      }
      if (callback!=null) {
         callback.release();
      }
      // The callback field is kept, so getCallback still returns it after release.
      window=null;
      parameters=null;
      listener=null;
   }
   public WDCallback getCallback() {
      return callback;
   }
   public abstract void setInterval (int pIntervalMs);
   /**
   * Permet d'associer un listener (d'arrêt/démarrage/destruction) au timer courant
   */
   public final void setListener(TimerListener pListener) {
      listener=pListener;
   }
   public int getTimerId() {
      return timerId;
   }

  
}
