/*
 * Exposes the PROP_ENTETEHTTP collection of a WDWSReponseJNI as a non-dynamic collection property
 * of WDChaine elements. The native id is resolved on the owner.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;
import fr.pcsoft.wdjava.core.types.WDChaine;

class WDWSReponseEnteteProperty extends WDJNICollectionProperty
{
   final WDWSReponseJNI owner;

   WDWSReponseEnteteProperty(final WDWSReponseJNI parent)
   {
      super(parent);
      this.owner = parent;
   }
   
   @Override
   protected int getCollectionPropertyId(){
   	return owner.getNativePropertyId(EWDPropriete.PROP_ENTETEHTTP);
   }
   
   @Override
   protected boolean isDynamic()
   {
   	return false;
   }
   
   @Override
   public int getTypeElement()
   {
      // The type code is read from a temporary WDChaine, so it always matches whatever WDChaine
      // reports.
      return new WDChaine().getTypeVar();
   }
   
   @Override
   public Class getElementClass()
   {
      return WDChaine.class;
   }
      
}
