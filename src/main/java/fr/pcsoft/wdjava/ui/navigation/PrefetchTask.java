/*
 * Grows the driver cache for the grid's column in the background, adding each batch to loadedCount
 * and raising the scroll height, then loads the visible items once the model falls short.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

class PrefetchTask extends BackgroundTask {
  final AbstractGrid grid;

  public PrefetchTask(AbstractGrid grid,
                      final int timeout
  ) {
    super(timeout);
    this.grid = grid;
  }

  @Override
  public void execute() {
    int prefetch = Math.max(1000,grid.loadedCount);
    long fetched;
    try {
      // On demande un lot 1,5 fois plus grand que le nombre d'elements deja charges
      long cacheSize = (long)(prefetch * 1.5);
      fetched = grid.table.getDriver().fillCache(grid.table.getHandle(),grid.column.getId(),cacheSize,0);
      if(fetched < cacheSize) {
        grid.cancelPendingTask();
      }

      grid.loadedCount += fetched;
      grid.setScrollOffset(grid.getTotalHeight());

      if(grid.loadedCount > grid.model.getRowCount() &&
          grid.model.getModelItemCount() < grid.getVisibleCount(false)) {
        grid.loadFrom(grid.getFirstVisibleIndex());
      }
    }
    catch(WDJNIException e) {
      WDHF_Manager.handleError(e,grid.table.getDriver());
    }
  }
}
