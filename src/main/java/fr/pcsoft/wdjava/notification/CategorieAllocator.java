/*
 * Registers WDNotificationCategorie with the allocation layer: getTypeWL gives its type code,
 * creerInstance a new empty instance, and getClasseWD its class.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class CategorieAllocator implements IWDAllocateur {

   @Override
   public int getTypeWL() {
      return 111;
   }

   @Override
   public WDObjet creerInstance() {
      return new WDNotificationCategorie();
   }

   @Override
   public Class getClasseWD() {
      return WDNotificationCategorie.class;
   }

   @Override
   public boolean isDynamique() {
      return false;
   }

}
