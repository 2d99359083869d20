package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

final class WDWSSecurityJNIFactory implements ObjectFactory<WDWSSecurityJNI>
{
   WDWSSecurityJNIFactory()
   {
      super();
   }
   
   @Override
   public WDWSSecurityJNI create()
   {
      return new WDWSSecurityJNI();
   }
   
   @Override
   public WDWSSecurityJNI createWithHandle(long p_lHandle) {
	   return new WDWSSecurityJNI(p_lHandle);
   }
}
