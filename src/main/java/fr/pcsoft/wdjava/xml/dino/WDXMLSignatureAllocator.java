package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLSignatureAllocator implements Allocator<WDXMLSignature>
{

	@Override
	public WDXMLSignature allocate()
	{
		return new WDXMLSignature();
	}

	@Override
	public WDXMLSignature allocateFromJNI(long pIdentifiantJNI)
	{
		return new WDXMLSignature(pIdentifiantJNI);
	}

}
