package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLDocumentAllocator implements Allocator<WDXMLDocument>
{

	@Override
	public WDXMLDocument allocate()
	{
		return new WDXMLDocument();
	}

	@Override
	public WDXMLDocument allocateFromJNI(long pIdentifiantJNI)
	{
		return new WDXMLDocument(pIdentifiantJNI);
	}
}
