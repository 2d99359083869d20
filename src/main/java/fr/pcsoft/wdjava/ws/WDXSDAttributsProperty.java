/*
 * Presents the PROP_ATTRIBUTS collection of a WDXSDEntiteJNI as a non-dynamic collection property
 * whose elements are WDXSDAttributJNI objects with type code 111. The native id is resolved on the
 * owner each time getCollectionPropertyId is called.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXSDAttributsProperty extends WDJNICollectionProperty
{
   final WDXSDEntiteJNI owner;

   WDXSDAttributsProperty(final WDXSDEntiteJNI parent)
   {
      super(parent);
      this.owner = parent;
   }
   
   @Override
   protected int getCollectionPropertyId()
   {
   	// Lisait PROP_MEMBRES (la collection des membres) : les attributs sont PROP_ATTRIBUTS.
   	return owner.getNativePropertyId(EWDPropriete.PROP_ATTRIBUTS);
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
      return WDXSDAttributJNI.class;
   }
   
	
}
