package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

class WDWSReponseEnteteProperty extends PropertyCollection
{
   final WDWSReponseJNI owner;

   WDWSReponseEnteteProperty(final WDWSReponseJNI parent)
   {
      super(parent);
      this.owner = parent;
   }
   
   @Override
   protected int getCollectionHandle(){
   	return owner.getPropertyHandle(EWDPropriete.PROP_ENTETEHTTP);
   }
   
   @Override
   protected boolean isEditable()
   {
   	return false;
   }
   
   @Override
   public int getTypeElement()
   {
      return WDChaine.e();
   }
   
   @Override
   public Class getElementClass()
   {
      return WDChaine.class;
   }
      
}
