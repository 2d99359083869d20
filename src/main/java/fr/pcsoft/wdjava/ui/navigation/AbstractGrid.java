/*
 * Binds a grid-style UI model to a database table. Model items that are binding items carry the id
 * of their source record, and the selection, deletion and init hooks map item positions to those
 * ids and reposition the table on them. Counting does the heavy work: loadCount either counts at
 * once or hands the job to one background task (count, refresh or prefetch), kept in pendingTask,
 * and that task raises loadedCount and the scroll height as records arrive. Subclasses supply the
 * scroll and layout hooks, and the row arithmetic here turns the total count and items per row
 * into visible counts and a total height.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.binding.DataBinding;
import fr.pcsoft.wdjava.ui.binding.source.BindingSource;
import fr.pcsoft.wdjava.ui.champs.BindingItem;
import fr.pcsoft.wdjava.ui.champs.ModelChamp;
import fr.pcsoft.wdjava.ui.champs.ModelItem;
import fr.pcsoft.wdjava.ui.utils.EventLoop;

public abstract class AbstractGrid extends BindingSource implements
                                           DataBinding<Table> {
  /**
   * Set to null by release, after which any method that reads it throws.
   */
  protected ModelChamp model;

  /**
   * Set through setLocked; isSorted reports it unchanged.
   */
  protected boolean locked = false;

  protected static final int DEFAULT_BATCH = 100;

  /**
   * Computed once at class load: 1 on Android, 0 elsewhere.
   */
  protected static final int IS_ANDROID;
  static {
    IS_ANDROID = VersionUtils.getPlatform() == Platform.ANDROID ? 1 : 0;
  }

  public abstract void setScrollOffset(
      final int h
      );

  public abstract int getFirstVisibleIndex(
      );

  public abstract int getRowCount(
      );

  @Override
  public boolean isRequired(
      final String ex
      ) {
    // Items are refreshed only when the inherited check succeeds, the model runs its init code and
    // a linked value exists. Items with id -1 are skipped. For every other item the table is
    // positioned on its record first, and the linked value is then read into that item.
    boolean bTraite = super.isRequired(ex);
    if(bTraite) {
      if(this.model.isExecPCodeInit() && this.linkedValue != null) {
        for(int i = 0; i < this.model.getModelItemCount(); i++) {
          int idSource = this.getItemId(i);
          if(idSource != -1) {
            this.table.setPosition(idSource,
                2);
            this.model.setItemStoredValue(i,this.linkedValue.getValeur());
          }
        }
      }
    }

    return bTraite;
  }

  @Override
  public void onSelectionChanged(
      final int position,
      final int oldposition,
      final boolean bEnsure
      ) {
    // A negative id (the item is not a binding item) or a missing table leaves the table where it
    // is.
    if(this.model.isChangeSourcePositionOnSelection()) {
      int idSource = getItemId(position);
      if(idSource >= 0 && this.table != null) {
        this.table.setPosition(idSource,
            2);
      }
    }
  }

  protected int getFirstItemIndex(
      ) {
    return this.getItemId(0);
  }

  @Override
  public boolean isValid(
      final String chExec
      ) {
    // The init notification is sent only when the inherited check passed and the model runs init
    // code; isReadOnly follows the same pattern.
    if(super.isValid(chExec)) {
      if(this.model.isExecPCodeInit()) {
        notifyChange("I");
      }
      return true;
    }
    return false;
  }

  protected int getItemCountInLastRow(
      ) {
    // Items per row must be positive, because a remainder by zero throws. A zero remainder means
    // the last row is full: 23 items at 5 per row give 3, while 20 items give 5 rather than 0.
    final int nbColumn = this.model.getMaxItemCountPerRow();
    int nbItemOnLastRow = this.getTotalCount() % nbColumn;
    if(nbItemOnLastRow == 0) {
      return nbColumn;
    }
    return nbItemOnLastRow;
  }

  @Override
  public void setLocked(
      final boolean locked
      ) {
    this.locked = locked;
  }

  @Override
  public void reload(
      ) {
    super.reload();
    onItemsChanged();
  }

  @Override
  public boolean isItemVisible(
      final int position
      ) {
    // The window is half-open: with a first visible index of 10 and 8 visible items, positions 10
    // to 17 are visible and 18 is not.
    int index = getFirstVisibleIndex();
    return position >= index && position < index + getVisibleCount(hasPendingLoad());
  }

  @Override
  public boolean isSorted(
      ) {
    return this.locked;
  }

  @Override
  public boolean isEnabled(
      String chExec
      ) throws WDException {
    // Binding links are initialised before the init notification, and both happen only when the
    // inherited check returned true.
    boolean aDeclenche = super.isEnabled(chExec);
    if(aDeclenche) {
      this.model.initLiaisonsBinding();
      if(this.model.isExecPCodeInit()) {
        notifyChange("I");
      }
    }
    return aDeclenche;
  }

  @Override
  public boolean deleteAt(
      final int position,
      final int groupValue
      ) {
    int idSource = this.getItemId(position);
    // Ids of 0 and above are accepted here, as in other checks.
    if(idSource >= 0) {
      this.setSelected(idSource,false);
      // A non-zero groupValue first reads that many records along the column, its sign setting the
      // flag passed to readNext. A value of 0 skips this read, as deleteAt(int) does.
      if(groupValue != 0) {
        this.table.readNext(this.column,groupValue > 0,true,Math.abs(groupValue),0);
      }
      if(this.table.isFound()) {
        // The table's column is swapped for this grid's column only around the refresh and then
        // restored. The loaded count drops by one only when a record was found.
        final Column listener = this.table.getColumn();
        this.table.setColumn(this.column);
        this.table.refresh(0,0);
        this.table.setColumn(listener);

        this.loadedCount--;
        return true;
      }
    }

    return false;
  }

  @Override
  public void release(
      ) {
    // The task is cancelled before the model is cleared, because the background tasks reach the
    // model through this grid.
    super.release();

    this.cancelPendingTask();
    this.model = null;
  }

  public AbstractGrid(
      ModelChamp bindingModel
      ) {
    this.model = bindingModel;
  }

  public int removeItems(
      final int maxItems,
      final boolean ignoreSelection
      ) {
    int nbSuppress = 0;

    // Programmatic-selection mode is forced on during removal, and the finally block restores the
    // previous mode even if a removal throws.
    boolean bourrage = this.model.isSelectionParProgrammation();
    this.model.setSelectionParProgrammation(true);
    try {
      // The loop stops at maxItems or when the model is empty, so it can return less than
      // maxItems. Without ignoreSelection, items are taken from the end: 5 items with maxItems 3
      // remove positions 4, 3 and 2 and return 3. With ignoreSelection, position 0 is removed each
      // time. Items with id -1 leave the model without a removeId call.
      while(nbSuppress < maxItems && this.model.getModelItemCount() > 0) {
        final int position;
        if(!ignoreSelection) {
          position = this.model.getModelItemCount() - 1;
        }
        else {
          position = 0;
        }

        Integer id = new Integer(getItemId(position));

        if(id.intValue() >= 0) {
          removeId(id);
        }
        this.model.removeBindingItemAt(position);
        nbSuppress++;
      }

      return nbSuppress;
    }
    finally {
      this.model.setSelectionParProgrammation(bourrage);
    }
  }

  @Override
  public boolean isReadOnly(
      final String chExec
      ) {
    if(super.isReadOnly(chExec)) {
      if(this.model.isExecPCodeInit()) {
        notifyChange("I");
      }
      return true;
    }
    return false;
  }

  protected abstract void onItemsChanged(
      );

  public int getVisibleCount(
      boolean dejaRempli
      ) {
    // On détermine le nombre d'element visible..
    final int visibleColumnCount = this.model.getMaxItemCountPerRow();
    // With dejaRempli, the last row counts only its real items; otherwise every row is taken as
    // full. The result is capped by the total. With 4 rows, 5 per row and 23 in total, filled
    // gives 3*5+3 = 18 and unfilled gives 20.
    final int maxCount = dejaRempli ? (this.getRowCount() - 1) * visibleColumnCount +this.getItemCountInLastRow() : this.getRowCount() * visibleColumnCount;
    return Math.min(maxCount,this.getTotalCount());
  }

  /**
   * The task is cancelled only while it is active, but the reference is always dropped. With no
   * task this does nothing, which lets tasks call it to end themselves.
   */
  final void cancelPendingTask(
      ) {
    if(this.pendingTask != null) {
      if(this.pendingTask.isActive()) {
        this.pendingTask.cancel();
      }
      this.pendingTask = null;
    }
  }

  protected abstract void fillItems(
      final boolean bDebut,
      final boolean bFin
      );

  public abstract int computeIndex(
      final boolean first,
      final boolean last
      );

  protected int getLastItemId(
      ) {
    return this.getItemId(this.model.getModelItemCount() - 1);
  }

  protected void setItemValue(
      final int position,
      final int idSource
      ) {
    // A null item skips storing the id. A non-null item must be a BindingItem, or the cast throws.
    ModelItem uItem = this.model
        .addBindingItem(position);
    if(uItem != null) {
      ((BindingItem)uItem)
          .setSourceId(idSource);
    }
  }

  @Override
  public int getItemCount(
      boolean waitForLoad
      ) {
    // Attente de la fin du chargement en arrière plan en traitant les évènements
    while(waitForLoad && this.pendingTask != null && this.pendingTask.isActive()) {
      EventLoop.processEvents(-1);
    }
    return this.getItemCount();
  }

  protected abstract void resetLayout(
      );

  protected abstract void clearLayout(
      );

  protected abstract boolean hasPendingLoad(
      );

  protected abstract void refreshLayout(
      );

  @Override
  protected long loadCount(
      ) {
    // No table gives 0; a closed table falls back to the inherited count.
    if(this.table == null) {
      return 0;
    }
    if(this.table.isOpen()) {
      // Any earlier task is cancelled and the loaded count reset, so at most one task is held.
      this.cancelPendingTask();
      this.loadedCount = 0;
      try {
        // Pour une source de donnée, on peut evaluer le nombre d'élément
        long nbTotalBDD;

        if(this.table.isRequete()) {
          // A driver count above 0 is replaced by table.count and stored. A count of 0 or less
          // schedules a refresh task after a delay of 300. The absolute value is returned, so -7
          // returns 7.
          if(this.table.getDriver().isCountAvailable(
              this.table.getHandle())) {
            nbTotalBDD = this.table.getDriver().getCount(this.table.getHandle());
            if(nbTotalBDD > 0) {
              nbTotalBDD = this.table.count(1,"",null,true);
              this.loadedCount = (int)nbTotalBDD;
            }
            else {
              this.pendingTask = new RefreshTask(this,300);
              this.pendingTask.startDelayed(300);
            }
            return Math.abs(nbTotalBDD);
          }

          // Sinon, le comptage se fait en arrière plan
          this.pendingTask = new CountTask(this,100);
          // The count task starts at once, and the call returns the freshly reset 0 while the task
          // raises loadedCount later.
          this.pendingTask.start();
          return this.loadedCount;
        }
        else if(!this.table.getDriver().isIndexed(
            this.table.getHandle(),this.column.getId())) {
          // On essaie de compter directement...
          nbTotalBDD = this.table.count(0,"",null,true);
          return nbTotalBDD;
        }
        else {
          // For an indexed column, a cache fill with a limit of 1000 decides the path.
          nbTotalBDD = this.table.getDriver().fillCache(this.table.getHandle(),this.column.getId(),1000,2);
          // Below 1000 the result plus one is returned: 250 gives 251, and a negative result such
          // as -5 is floored to 0. A result of 0 is checked by reading the first record, giving 0
          // at the end and 1 otherwise.
          if(nbTotalBDD < 1000) {
            if(nbTotalBDD == 0) {
              this.table.readFirst(this.column,true,true,0x4000);
              if(this.table.isEndReached()) {
                nbTotalBDD = 0;
              }
              else {
                nbTotalBDD = 1;
              }
            }
            else {
              nbTotalBDD = Math.max(0,nbTotalBDD + 1);
            }
          }
          else {
            // At 1000 or more, a prefetch task keeps filling after a delay of 300, and the result
            // plus one is returned now.
            this.pendingTask = new PrefetchTask(this,300);
            this.pendingTask.startDelayed(300);
            nbTotalBDD++;
          }
          return nbTotalBDD;
        }
      }
      catch(WDJNIException e) {
        WDHF_Manager.handleError(e,this.table.getDriver());
      }
      return 0;
    }
    return super.loadCount();
  }

  protected int getTotalHeight(
      ) {
    // Rows are rounded up before multiplying: 23 items at 5 per row with an element height of 40
    // give ceil(4.6) = 5 rows, so 200.
    return (int)Math.ceil((double)getTotalCount() / this.model.getMaxItemCountPerRow()) * this.model.getElementHeight();
  }

  @Override
  public void initialize(
      ) throws WDException {
    super.initialize();
    if(this.table != null) {
      this.model.initLiaisonsBinding();
      this.refreshLayout();
    }
  }

  @Override
  public boolean deleteAt(
      int index
      ) {
    return deleteAt(index,0);
  }

  protected int getItemId(
      final int position
      ) {
    // Returns -1 for any item that is not a BindingItem; callers treat only ids of 0 and above as
    // records.
    ModelItem uItem = this.model.getItemAt(position);
    BindingItem item = null;
    if(uItem instanceof BindingItem) {
      item = (BindingItem)uItem;
      return item.getSourceId();
    }
    return -1;
  }

  @Override
  public boolean isHidden(
      final String chExec
      ) {
    // onItemsChanged runs whatever the inherited check returned.
    boolean bValable = super.isHidden(chExec);
    onItemsChanged();
    return bValable;
  }

  /**
   * The grid's single background task, or null. loadCount replaces it, and the tasks clear it
   * through cancelPendingTask.
   */
  private BackgroundTask pendingTask = null;
}
