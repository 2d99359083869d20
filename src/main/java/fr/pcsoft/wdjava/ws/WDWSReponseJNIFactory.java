package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

final class WDWSReponseJNIFactory implements ObjectFactory<WDWSReponseJNI>
{

   WDWSReponseJNIFactory()
   {
      super();
   }
   
   @Override
   public WDWSReponseJNI create()
   {
      return new WDWSReponseJNI();
   }

   @Override
   public WDWSReponseJNI createWithHandle(long p_lHandle) {
	   return new WDWSReponseJNI(p_lHandle);
   }

}
