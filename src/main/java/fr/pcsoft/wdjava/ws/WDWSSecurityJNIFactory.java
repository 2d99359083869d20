/*
 * Allocator that makes WDWSSecurityJNI objects, either fresh through create or around an existing
 * native handle through createFromId.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDWSSecurityJNIFactory implements Allocator<WDWSSecurityJNI>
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
   public WDWSSecurityJNI createFromId(long p_lHandle) {
	   return new WDWSSecurityJNI(p_lHandle);
   }
}
