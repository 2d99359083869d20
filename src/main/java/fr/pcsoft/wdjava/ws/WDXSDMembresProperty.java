package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class WDXSDMembresProperty extends PropertyCollection
{
   final WDXSDEntiteJNI owner;

   WDXSDMembresProperty(final WDXSDEntiteJNI parent)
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
      return WDXSDEntiteJNI.class;
   }
   
	
}
