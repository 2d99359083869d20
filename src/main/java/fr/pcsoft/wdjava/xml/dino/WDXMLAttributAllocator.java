/*
 * Allocator for WDXMLAttribut, building an empty instance through create() or one bound to an
 * existing native object through its JNI identifier.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLAttributAllocator implements Allocator<WDXMLAttribut>
{

	@Override
	public WDXMLAttribut createFromId(long pIdentifiantJNI)
	{
		return new WDXMLAttribut(pIdentifiantJNI);
	}

	@Override
	public WDXMLAttribut create()
	{
		return new WDXMLAttribut();
	}

}
