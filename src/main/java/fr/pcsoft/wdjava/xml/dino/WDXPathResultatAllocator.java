/*
 * Allocator for WDXPathResultat, building an empty result or one wrapping the native result named
 * by a JNI identifier.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXPathResultatAllocator implements Allocator<WDXPathResultat>
{

	@Override
	public WDXPathResultat createFromId(long pIdentifiantJNI)
	{
		return new WDXPathResultat(pIdentifiantJNI);
	}

	@Override
	public WDXPathResultat create()
	{
		return new WDXPathResultat();
	}

}
