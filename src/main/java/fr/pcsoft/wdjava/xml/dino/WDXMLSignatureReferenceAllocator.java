package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLSignatureReferenceAllocator implements Allocator<WDXMLSignatureReference>
{

	@Override
	public WDXMLSignatureReference allocateFromJNI(long pIdentifiant)
	{
		return new WDXMLSignatureReference(pIdentifiant);
	}

	@Override
	public WDXMLSignatureReference allocate()
	{
		return new WDXMLSignatureReference();
	}

}
