/*
 * Counts the grid's records in the background by reading forward along its column in growing
 * batches. Each run adds to loadedCount and then raises the scroll height. The anchor keeps the
 * resume point between runs. The task cancels itself through the grid once the end is reached, and
 * onEnd removes the stored anchor.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class CountTask extends BackgroundTask {
  final AbstractGrid grid;

  @Override
  public void execute(
      ) {
    // The value read here is passed back to setSelected in the finally block unless it is -1.
    int position = grid.getCount2();
    try {
      int start;
      long nbElement;
      if(this.anchor != -1) {
        grid.setSelected(this.anchor,true);

        start = this.anchor;
        // Later runs read 1.5 times the loaded count, with a floor of 1000: 4000 loaded gives
        // 6000, and 200 gives 1500.
        nbElement = (long)(Math.max(1000,grid.loadedCount) * 1.5);
        grid.table.readNext(grid.column,true,false,nbElement,0);
      }
      else {
        // An empty table ends the count at 0 and resets the scroll offset.
        if(!grid.table.readFirst(grid.column,true,false,0x4000L)) {
          grid.loadedCount = 0;
          grid.cancelPendingTask();
          grid.setScrollOffset(0);
          return;
        }
        // Premier element trouvé !
        grid.loadedCount = 1;
        start = grid.getCount2();
        nbElement = 1000;
        grid.table.readNext(grid.column,true,false,nbElement,0);
      }

      boolean searchFinished = grid.table.isEndReached();
      // At the end of the table, the remaining records are read one at a time, each successful
      // read is counted, and the task cancels itself. Otherwise the whole batch is counted and the
      // anchor moves on.
      if(searchFinished) {
        // Fin de la table atteinte : on compte les elements restants un par un
        grid.setSelected(start,false);
        int i2 = 0;
        do {
          if(grid.table.readNext(grid.column,true,false,1,0)) {
            i2++;
          }
        }
        while(!grid.table.isEndReached());
        grid.cancelPendingTask();

        grid.loadedCount += i2;
      }
      else {
        grid.loadedCount += nbElement;
        grid.removeAt(this.anchor);
        this.anchor = grid.getCount2();
      }

      grid.setScrollOffset(grid.getTotalHeight());
    }
    finally {
      if(position != -1) {
        // On se replace sur la position d'origine.
        grid.setSelected(position,false);
      }
    }
  }

  @Override
  protected void onEnd() {
    super.onEnd();
    // An anchor of -1 means nothing was stored; a WDException from the removal is ignored.
    if(this.anchor >= 0) {
      try {
        grid.removeAt(this.anchor);
      }
      catch(WDException e) {
        // Rien à faire
      }
    }
  }

  public CountTask(final AbstractGrid grid,
                   final int timeout
                   ) {
    super(timeout);
    this.anchor = -1;
    this.grid = grid;
  }

  /**
   * Stays -1 until a batch ends without reaching the table's end, then takes the value from
   * getCount2.
   */
  int anchor;
}
