package fr.pcsoft.wdjava.ui.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.path.Accessor;
import fr.pcsoft.wdjava.ui.component.WDComponent;

public interface DataBinding<T>
      extends WDComponent , Accessor<T> {
   public void setItemState(int nModeAffectation, boolean bRealiserXFois, boolean bSupprimer);

   public void setAllItems(boolean bSelectionne);

   public void clearAll();

   public void setItemRange(int nIndex1, int nIndex2, boolean valeur);

   public boolean isRangeSelected(int nIndex1, int nIndex2);

   public boolean containsObject(WDObjet objetReference);

   public boolean isSelectable(int id);

   public boolean isEditable(int id);

   public boolean isMultiple();

   public boolean isSorted();
}
