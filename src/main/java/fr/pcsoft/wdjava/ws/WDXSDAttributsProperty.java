package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class WDXSDAttributsProperty extends PropertyCollection
{
   final WDXSDEntiteJNI owner;

   WDXSDAttributsProperty(final WDXSDEntiteJNI parent)
   {
      super(parent);
      this.owner = parent;
   }
   
   @Override
   protected int getCollectionHandle()
   {
   	return owner.getPropertyHandle(EWDPropriete.PROP_MEMBRES);
   }
   
   @Override
   protected boolean isEditable()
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
