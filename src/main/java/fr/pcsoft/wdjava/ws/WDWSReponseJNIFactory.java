/*
 * Allocator that makes WDWSReponseJNI objects, either fresh through create or around an existing
 * native handle through createFromId.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDWSReponseJNIFactory implements Allocator<WDWSReponseJNI>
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
   public WDWSReponseJNI createFromId(long p_lHandle) {
	   return new WDWSReponseJNI(p_lHandle);
   }

}
