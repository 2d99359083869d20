package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.model.ServiceRegistry;
import fr.pcsoft.wdjava.ws.b.element.TypeNode;


abstract class WDWSEntiteCollection extends WDWSEntiteXSD implements IWDCollection
{
   WDWSEntiteCollection(final ServiceRegistry context, final TypeNode typeNode)
   {
   	super(context, typeNode);
   }
   
   
   public abstract void fillFrom( IWDCollection collection );
      
}
