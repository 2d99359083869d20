/*
 * Re-reads the record count of a query-backed grid after a delay, stores it in loadedCount and
 * updates the scroll height, then loads the visible items or tells the model its data changed.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

class RefreshTask extends BackgroundTask {
  final AbstractGrid grid;

  @Override
  public void execute(
      ) {
    try {
      long countTotal = grid.table.getDriver().getCount(
          grid.table.getHandle());
      // A driver count of 0 or more is replaced by table.count and the task is cancelled. A
      // negative count leaves the task uncancelled, and its absolute value is stored, so -3 stores
      // 3.
      if(countTotal >= 0) {
        countTotal = grid.table.count(1,"",null,true);

        grid.cancelPendingTask();
      }

      grid.loadedCount = Math.abs((int)countTotal);
      grid.setScrollOffset(grid.getTotalHeight());

      // Items are loaded from the first visible index only when more records are known than the
      // model holds and the model shows fewer than the visible count.
      if(grid.loadedCount > grid.model.getModelItemCount() &&
          grid.model.getModelItemCount() < grid.getVisibleCount(false)) {
        grid.loadFrom(grid.getFirstVisibleIndex());
      }
      else {
        grid.model.notifyDataSetChanged();
      }
    }
    catch(WDJNIException e) {
      WDHF_Manager.handleError(e,grid.table.getDriver());
    }
  }

  public RefreshTask(final AbstractGrid grid,
                     final int timeout
                     ) {
    super(timeout);
    this.grid = grid;
  }
}
