/*
 * Allocator that makes WDWSAddressingJNI objects, either fresh through create or wrapping an
 * existing native handle through createFromId.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDWSAddressingJNIFactory implements Allocator<WDWSAddressingJNI>
{
   WDWSAddressingJNIFactory()
   {
      super();
   }
   
   @Override
   public WDWSAddressingJNI createFromId(long p_lHandle) {
	   return new WDWSAddressingJNI(p_lHandle);
   }
   
   @Override
   public WDWSAddressingJNI create()
   {
      return new WDWSAddressingJNI();
   }
   
}
