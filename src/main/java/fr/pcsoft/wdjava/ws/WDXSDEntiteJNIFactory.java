package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

final class WDXSDEntiteJNIFactory implements ObjectFactory<WDXSDEntiteJNI>
{
   WDXSDEntiteJNIFactory()
   {
      super();
   }
   
   @Override
   public WDXSDEntiteJNI createWithHandle(long p_lHandle) {
	   return new WDXSDEntiteJNI(p_lHandle);
   }
   
   @Override
   public WDXSDEntiteJNI create()
   {
      return new WDXSDEntiteJNI();
   }
   
}
