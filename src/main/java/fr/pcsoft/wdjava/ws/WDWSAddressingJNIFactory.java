package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

final class WDWSAddressingJNIFactory implements ObjectFactory<WDWSAddressingJNI>
{
   WDWSAddressingJNIFactory()
   {
      super();
   }
   
   @Override
   public WDWSAddressingJNI createWithHandle(long p_lHandle) {
	   return new WDWSAddressingJNI(p_lHandle);
   }
   
   @Override
   public WDWSAddressingJNI create()
   {
      return new WDWSAddressingJNI();
   }
   
}
