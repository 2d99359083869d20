/*
 * Fills a list model from a data file in batches: a subclass-supplied loader repeatedly drives
 * applyState, which appends one row per read and grows the batch when reads are fast. Once the
 * source is exhausted, applyState stops the loader and calls onAfterLoad. onItemRemoved and
 * computeOffset truncate the model and restart the loader through refreshAll, so createLoader,
 * restartLoader and cancelPending from the subclass shape every reload.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.path.StorageType;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.HFRecord;
import fr.pcsoft.wdjava.ui.ExecutableChamp;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.ModelChamp;

/**
 * Base for list controls that fill their model from a data source in batches
 * driven by a loader.
 */
public abstract class ModelListControl extends RequeteNavigator {
   /**
    * Batch size for one applyState pass: the loop test steps <= pendingRefresh reads up to
    * pendingRefresh + 1 rows, so 20 gives 21; -1 lifts the limit.
    */
   protected int pendingRefresh;
   private static final String[] ENCODED_STRINGS = new String[] { decodeString(prepareChars("")),
         decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")) };
   /**
    * Milliseconds; a batch finishing in under timeLimit / 2 (25 ms with the default) doubles
    * pendingRefresh, for example 20 to 40.
    */
   protected int timeLimit = 50;
   protected static final boolean flagDisabled = false;

   public ModelListControl(ModelChamp target) {
      super(target);
      pendingRefresh = 0;
   }

   protected void refreshSelection() {
      if (!isBound()) {
         return;
      }
      HFRecord wdRecordSelected = file.getCurrentRecord();
      boolean hasRecord = wdRecordSelected != null;
      if (!hasRecord) {
         access.seek(file, key, true,
               16384L);
      }
      // Captured before the scan and reload so the same selection index can be reapplied at the
      // end.
      int selectedIndex = getSelection().indexOf(file, 0);
      int i2 = model.getModelItemCount() - 1;

      // Walks model items from the last down, stopping at the first whose mapped position is
      // non-negative and accepted by select with mode 2; i2 ends at -1 when none is.
      while (i2 >= 0) {
         int iAbsolutePositionToModelPos = getItemId(i2);
         if (iAbsolutePositionToModelPos >= 0 && getSelection().select(iAbsolutePositionToModelPos, 2)) {
            break;
         }
         i2--;
      }

      if (i2 < 0) {
         if (hasRecord) {
            access.seek(file, key, true, 16384L);
         }
      } else {
         access.read(file, key, true, 1L, 0L);
      }
      applyState(true, true);
      // Restored only when a selection existed before the reload.
      if (selectedIndex >= 0) {
         getSelection().select(selectedIndex, 0);
      }
   }

   private static char[] prepareChars(String str) {
      char[] chars = str.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char) (chars[0] ^ 37);
      }
      return chars;
   }

   private static String decodeString(char[] chars) {
      int i = chars.length;
      for (int idx = 0; i > idx; idx++) {
         char c = chars[idx];
         int i2 = idx % 5;
         int key = i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 37 : 69 : 70 : 2 : 17;
         chars[idx] = (char) (c ^ key);
      }
      return new String(chars).intern();
   }

   @Override
   public boolean handleAltAction(String str) {
      // When the superclass does not handle the action, every model item is removed before
      // returning false.
      if (!super.handleAltAction(str)) {
         removeItems(model.getModelItemCount(), true);
         return false;
      }
      return true;
   }

   @Override
   protected void refreshLayout() {
   }

   @Override
   public int computeOffset(boolean flag, boolean flag2) {
      model.invalidateDrawCache();
      int lines = locateCurrent(flag);
      // A negative line goes to listeAffiche on the model, which must be a ChampListe; otherwise
      // onItemRemoved reloads from that line.
      if (lines < 0) {
         ((ChampListe) model).listeAffiche(1);
      } else {
         onItemRemoved(lines);
      }
      return lines;
   }

   @Override
   public void refreshAll() {
      // createLoader must run first: the subclass restartLoader returns at once while no loader
      // exists.
      createLoader();
      restartLoader();
   }

   @Override
   public void setLabel(String text) {
      if (text.equalsIgnoreCase("")) {
         onItemRemoved(getFirstVisibleIndex());
      } else if (text.equalsIgnoreCase("")) {
         computeOffset(true, true);
      } else {
         super.setLabel(text);
      }
   }

   protected abstract void restartLoader();

   protected abstract void cancelPending();

   protected abstract void createLoader();

   protected void onAfterLoad() {
   }

   @Override
   public void updateItem(int i, boolean z, boolean z2) {
   }

   @Override
   public int bindItem(Column source, String str, int i, int i2) {
      return 0;
   }

   @Override
   public boolean isSupported() {
      return true;
   }

   @Override
   public void resetState() {
   }

   @Override
   public void reset() {
      // Stops any running batch before the position returns to zero.
      cancelPending();
      position = 0;
   }

   @Override
   public StorageType getStorageType() {
      return StorageType.MEMORY;
   }

   @Override
   protected void applyState(boolean immediate, boolean positionOnly) {
      WDContexte ctx = WDAppelContexte.getContexte();
      // Paired with finExecution in the finally block, so the execution context is closed even
      // when a read throws.
      ctx.debutExecution((ExecutableChamp) model, null, 1159);
      try {
         boolean atEnd = access.isAtEnd();
         if (!atEnd) {
            // Reads up to pendingRefresh rows (all of them when it is -1); a fast batch doubles the next one.
            long start = System.currentTimeMillis();
            // atEnd is reassigned on each test, so after the loop it tells whether the source ran
            // out or only the batch limit was reached.
            for (int steps = 0; (steps <= pendingRefresh || pendingRefresh == -1) && !(atEnd = access.isAtEnd()); steps++) {
               int toRecord = getCurrentRow();
               // Appends at the current item count, that is, at the end of the model.
               setItemValue(model.getModelItemCount(), toRecord);
               access.read(file, key, true, 1L, 0L);
            }
            long dt = System.currentTimeMillis() - start;
            if (dt < timeLimit / 2) {
               pendingRefresh *= 2;
            }
         }
         // The loader is stopped and onAfterLoad runs only once the source is exhausted; otherwise
         // the loader keeps calling for further batches.
         if (atEnd) {
            cancelPending();
            onAfterLoad();
         }
      } finally {
         ctx.finExecution();
      }
   }

   @Override
   public boolean handleNamedAction(String str) throws WDException {
      if (!super.handleNamedAction(str)) {
         removeItems(model.getModelItemCount(), true);
         return false;
      }
      return true;
   }

   @Override
   public void onItemRemoved(int idx) {
      // Does nothing until both access and file are set.
      if (access != null && file != null) {
         model.invalidateDrawCache();
         cancelPending();
         close();
         if (idx >= 0) {
            // Removes model.getModelItemCount() - idx items before reloading; with 50 items and
            // idx 10, 40 are removed.
            removeItems(model.getModelItemCount() - idx, false);
            refreshAll();
            if (idx >= 0 && idx < model.getItemCount()) {
               ((ChampListe) model).getPosition(idx + 1);
            }
         }
      }
   }

   @Override
   public boolean addObject(WDObjet object) {
      return false;
   }

   @Override
   public Object getItemOrNull(int idx) {
      int sz = model.getModelItemCount();
      if (idx >= 0 && idx < sz) {
         return model.getItemAt(idx);
      }
      // An empty model reports an extra error first; both paths then report and return null.
      if (model.getModelItemCount() == 0) {
         WDErreurManager.reportError(StringResources.getMainFormatted(ENCODED_STRINGS[3], new String[0]) + "\n"
               + StringResources.getMainFormatted(ENCODED_STRINGS[2], model.getName(), String.valueOf(ValueConverter.toUserIndex(idx))));
      }
      WDErreurManager.reportError(StringResources.getMainFormatted(ENCODED_STRINGS[1], model.getName()) + "\n"
            + StringResources.getMainFormatted(ENCODED_STRINGS[0], "" + ValueConverter.toUserIndex(idx), model.getName(), "", String.valueOf(sz)));
      return null;
   }

   @Override
   public void moveItem(int i, int i2) {
   }
}
