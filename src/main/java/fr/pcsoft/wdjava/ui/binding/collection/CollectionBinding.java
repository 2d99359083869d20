/*
 * Binds a field model to a collection variable found by name, turning each collection element into
 * a binding item of the field. bind() looks the variable up through setName(), then initialises
 * the field's bindings, refresh() caches the element count, and open() appends one binding item
 * per counted element. setIndex() and setLabel() rebuild the items in the same remove, refresh,
 * open order. resolve() walks a path until it reaches this collection and evaluates the rest of
 * the path from an element. The selection, move and capability methods do nothing or return false.
 */
package fr.pcsoft.wdjava.ui.binding.collection;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.path.Binding;
import fr.pcsoft.wdjava.core.path.DefaultBinding;
import fr.pcsoft.wdjava.core.path.PathExpression;
import fr.pcsoft.wdjava.core.path.StorageType;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ExecutableChamp;
import fr.pcsoft.wdjava.ui.champs.ModelChamp;
import fr.pcsoft.wdjava.ui.binding.DataBinding;

public class CollectionBinding implements DataBinding<IWDCollection> {
   /**
    * Champ lié
    */
   private ModelChamp champ = null;
   /**
    * Nom de la liaison.
    */
   private String bindingName = null;
   /**
    * Objet collection.
    */
   private IWDCollection collection = null;
   /**
    * Nombre d'éléments ajoutés au champ.
    */
   private int index = 0;
   /**
    * Nombre d'éléments de la collection.
    */
   private long elementCount = 0;
   /**
    * Only changed through setLoaded() and only read by isLoaded(); no other method here touches
    * it.
    */
   private boolean loaded = false;
   /**
    * Built once at class load by passing each entry through prepareChars() and decodeString();
    * entry 0 is compared with the label in setLabel(), entries 1 to 5 serve as message formats for
    * the errors raised in setName() and getItem().
    */
   private static final String[] encodedStrings = new String[]{
         decodeString(prepareChars("")), // 0
         decodeString(prepareChars("")), // 1
         decodeString(prepareChars("")), // 2
         decodeString(prepareChars("")), // 3
         decodeString(prepareChars("")), // 4
         decodeString(prepareChars(""))  // 5
   };


   @Override
   public WDObjet resolve(Binding binding) {
      // Only a DefaultBinding is handled; any other kind of binding gets the fallback value below.
      if (binding instanceof DefaultBinding) {
         DefaultBinding collBinding = (DefaultBinding) binding;
         int cpt = 0;
         // cpt counts the path steps consumed, so evaluation can later resume at the step where
         // the walk stopped.
         PathExpression path = collBinding.getStep(cpt);
         if (path != null) {
            WDObjet target = path.getTarget();
            // Steps forward along the path until a target's collection is this very instance
            // (identity comparison); if a step yields null the walk ends without a match.
            while (target != null && target.checkType(IWDCollection.class) != collection) {
               target = path.evaluateAt(target, cpt++);
            }
            // Checked again because the loop also stops on a null target.
            if (target != null && target.checkType(IWDCollection.class) == collection) {
               // The element is taken at the current value of the index field, which open()
               // advances and release() sets back to 0.
               WDObjet element = collection.getElementByIndice(index);
               if (element != null) {
                  return path.evaluateFrom(element, cpt);
               }
            }
         }
      }
      // Returned when there is no first step, the collection is never reached or no element is
      // found at the index.
      return Binding.SEPARATOR;
   }

   @Override
   public void setName(String name) {
      // Libère l'ancienne collection si nécessaire.
      if (collection != null) {
         // release() only resets index to 0; the reference is dropped on the next line.
         release();
         collection = null;
      }
      // Récupère le nom de la collection
      if (StringUtils.isEmpty(name) == false) {
         // Supprime les espaces
         name = name.trim();
         // Supprime le préfixe si nécessaire
         if (name.startsWith("")) {
            name = name.substring(1);
         }
         // Récupère la collection
         WDObjet varData = WDIndirection.get2(name, WDIndirection.VARIABLE);
         // When no variable has that name, collection stays null with no error, so isActive() is
         // false and bind() skips the field setup.
         if (varData != null) {
            collection = varData.checkType(IWDCollection.class);
            if (collection == null) {
               // Raised when the variable exists but is not a collection; champ must still be set,
               // so this must not run after reset().
               WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[1], name, champ.getName()));
            }
         }
      }
   }

   @Override
   public void setLabel(String label) {
      // label must not be null; a match also requires champ to be an ExecutableChamp for the cast.
      if (label.equalsIgnoreCase(encodedStrings[0])) {
         ((ExecutableChamp)champ).appelPCode(14);
      }
      // Whatever the label, the binding items are rebuilt.
      setIndex(0);
   }

   @Override
   public boolean isActive() {
      return collection != null;
   }

   @Override
   public void open() {
      if (collection != null) {
         // ids start at the field's current item count, so binding items are appended after
         // existing ones; for 3 existing items and elementCount 2 the ids are 3 and 4 and index
         // ends at 2.
         int id = champ.getModelItemCount();
         index = 0;
         // Iterates over the count cached by refresh(), so refresh() must run first or a stale
         // count is used.
         for (long l = 0; l < elementCount; l++, index++, id++) {
            champ.addBindingItem(id);
         }
      }
   }

   public CollectionBinding(ModelChamp champABinder, String collectionABinder) {
      this.champ = champABinder;
      // Only the name is stored; the collection is looked up later by bind().
      this.bindingName = collectionABinder;
   }

   @Override
   public void reset() {
      collection = null;
      // After this, getItem(), setIndex() and setLabel() would dereference a null champ, so the
      // instance should not be used again.
      champ = null;
      bindingName = null;
   }

   @Override
   public IWDCollection getValue() {
      return collection;
   }

   @Override
   public void release() {
      index = 0;
   }

   @Override
   public Object getItem(int index) {
      // The parameter hides the index field; bounds are checked against the field's item count,
      // not the collection size.
      int nNbItem = champ.getModelItemCount();
      if (index >= 0 && index < nNbItem) {
         return champ.getItemAt(index);
      }
      if (champ.getModelItemCount() == 0) { // Vecteur vide
         // Positions in messages go through ValueConverter.toUserIndex() before display.
         WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[5], new String[0]) + "\n" + StringResources.getMainFormatted(encodedStrings[3], champ.getName(), String.valueOf(ValueConverter.toUserIndex(index))));
      }
      WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[4], champ.getName()) + "\n" + StringResources.getMainFormatted(encodedStrings[2], "" + ValueConverter.toUserIndex(index), champ.getName(), "", String.valueOf(nNbItem)));
      // Reached only if raiseError returns instead of throwing.
      return null;
   }

   @Override
   public void setIndex(int index) {
      // The argument is not used: every call clears all binding items, re-reads the count, then
      // re-adds them.
      champ.removeAllBindingItem();
      refresh();
      open();
   }

   @Override
   public void bind() throws WDException {
      // The collection must be resolved first, because every later step is skipped when it stays
      // null.
      setName(bindingName);
      if (collection != null) {
         champ.initLiaisonsBinding();
         refresh();
         open();
      }
   }

   @Override
   public int getItemCount() {
      // getNbElementTotal() is a long; the cast to int wraps for counts above Integer.MAX_VALUE.
      return collection != null ? (int) collection.getNbElementTotal() : 0;
   }

   @Override
   public int getDisplayedItemCount() {
      return getItemCount();
   }

   public final void setLoaded(boolean loaded) {
      this.loaded = loaded;
   }

   @Override
   public StorageType getStorageType() {
      return StorageType.MEMORY;
   }

   @Override
   public void refresh() {
      if (collection != null) {
         // With no collection the previous count is kept.
         elementCount = collection.getNbElementTotal();
      }
   }

   @Override
   public boolean isLoaded() {
      return loaded;
   }

   @Override
   public String getBindingName() {
      return bindingName;
   }

   /**
    * Each char is XORed in place with one of five keys chosen by its position modulo 5, so the
    * passed array is modified; the result is interned.
    */
   private static String decodeString(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
         case 0:
            key = 42;
            break;
         case 1:
            key = 88;
            break;
         case 2:
            key = 103;
            break;
         case 3:
            key = 10;
            break;
         default:
            key = 119;
            break;
         }
         chars[i] = (char) (c ^ key);
      }
      return new String(chars).intern();
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x77;
      }
      return chars;
   }

   @Override
   public void setItemRange(int nIndex1, int nIndex2, boolean valeur) {
      // DO NOTHING
   }

   @Override
   public void setItemState(int nModeAffectation, boolean bRealiserXFois, boolean bSupprimer) {
      // DO NOTHING
   }

   @Override
   public void setAllItems(boolean allItemsChecked) {
      // DO NOTHING
   }

   @Override
   public boolean isRangeSelected(int nIndex1, int nIndex2) {
      return false;
   }

   @Override
   public boolean containsObject(WDObjet objetReference) {
      return false;
   }

   @Override
   public void moveItem(int nFrom, int nTo) {
      // DO NOTHING
   }

   @Override
   public void setItemSelected(int nIndex, boolean bSelected) {
      // DO NOTHING
   }

   @Override
   public boolean isSelectable(int id) {
      return false;
   }

   @Override
   public boolean isEditable(int id) {
      return false;
   }

   @Override
   public boolean isValid() {
      return true;
   }

   @Override
   public void close() {
      // DO NOTHING
   }

   @Override
   public void clearAll() {
      // DO NOTHING
   }

   @Override
   public boolean isMultiple() {
      return false;
   }

   @Override
   public boolean isSorted() {
      return false;
   }
}
