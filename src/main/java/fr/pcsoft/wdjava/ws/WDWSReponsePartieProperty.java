/*
 * Presents the PROP_PARTIEREPONSE collection of a WDWSReponseJNI as a non-dynamic collection
 * property. Its elements are WDXSDEntiteJNI objects with type code 111, and the native id is
 * looked up on the owner.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDWSReponsePartieProperty extends WDJNICollectionProperty
{
   final WDWSReponseJNI owner;

   WDWSReponsePartieProperty(final WDWSReponseJNI parent)
   {
      super(parent);
      this.owner = parent;
   }
   
   @Override
   protected int getCollectionPropertyId(){
   	return owner.getNativePropertyId(EWDPropriete.PROP_PARTIEREPONSE);
   }
   
   @Override
   protected boolean isDynamic()
   {
   	return false;
   }
   
   @Override
   public int getTypeElement()
   {
      return 111;
   }
   
   @Override
   public Class getElementClass()
   {
      return WDXSDEntiteJNI.class;
   }
   
	
}
