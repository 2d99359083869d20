/*
 * Allocator for WDXMLSignatureReference, creating an empty reference or one bound to the native
 * object given by its identifier.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLSignatureReferenceAllocator implements Allocator<WDXMLSignatureReference>
{

	@Override
	public WDXMLSignatureReference createFromId(long pIdentifiant)
	{
		return new WDXMLSignatureReference(pIdentifiant);
	}

	@Override
	public WDXMLSignatureReference create()
	{
		return new WDXMLSignatureReference();
	}

}
