/*
 * Allocator for WDXMLNoeud whose two methods build instances the same way as WDXMLNoeudAllocator:
 * empty, or from a JNI identifier.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLNoeudAllocatorCopy implements Allocator<WDXMLNoeud>
{

	@Override
	public WDXMLNoeud create()
	{
		return new WDXMLNoeud();
	}

	@Override
	public WDXMLNoeud createFromId(long pIdentifiantJNI)
	{
		return new WDXMLNoeud(pIdentifiantJNI);
	}
}
