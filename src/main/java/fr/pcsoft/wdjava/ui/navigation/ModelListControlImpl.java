/*
 * Concrete loader side of ModelListControl, driving batches with a RepeatTask bound to this
 * control. restartLoader stops any run, sets the batch size and starts again; drainLoader pumps UI
 * events until the loader stops; release stops and drops it.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.ui.champs.ModelChamp;
import fr.pcsoft.wdjava.ui.utils.EventLoop;

public class ModelListControlImpl extends ModelListControl {
   private RepeatTask loader = null;

   @Override
   protected void createLoader() {
      loader = new RepeatTask(this);
   }

   @Override
   protected void cancelPending() {
      if (loader != null && loader.isRunning()) {
         loader.stop();
      }
   }

   @Override
   protected void restartLoader() {
      if (loader == null) {
         return;
      }
      if (loader.isRunning()) {
         loader.stop();
      }
      // At least 20 rows per batch: 12 visible rows give 20, 35 give 35.
      pendingRefresh = Math.max(20, getVisibleCount());
      loader.start();
   }

   @Override
   public void drainLoader() {
      if (loader == null) {
         return;
      }
      // Blocks by processing events until the loader stops; an exception from the event loop ends
      // the wait early.
      while (loader.isRunning()) {
         try {
            EventLoop.processEvents();
         } catch (Exception ignored) {
            return;
         }
      }
   }

   @Override
   public void release() {
      super.release();
      cancelPending();
      // With the loader null, restartLoader and drainLoader return at once until createLoader runs
      // again.
      loader = null;
   }

   @Override
   public void onItemRemoved(int i) {
      super.onItemRemoved(i);
      model.onValueChanged();
   }

   public ModelListControlImpl(ModelChamp target) {
      super(target);
   }
}
