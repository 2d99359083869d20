/*
 * Allocator that makes WDXSDEntiteJNI objects, either fresh through create or around an existing
 * native handle through createFromId.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXSDEntiteJNIFactory implements Allocator<WDXSDEntiteJNI>
{
   WDXSDEntiteJNIFactory()
   {
      super();
   }
   
   @Override
   public WDXSDEntiteJNI createFromId(long p_lHandle) {
	   return new WDXSDEntiteJNI(p_lHandle);
   }
   
   @Override
   public WDXSDEntiteJNI create()
   {
      return new WDXSDEntiteJNI();
   }
   
}
