package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLNamespaceAllocator implements Allocator<WDXMLNamespace>
{

	@Override
	public WDXMLNamespace allocate()
	{
		return new WDXMLNamespace();
	}

	@Override
	public WDXMLNamespace allocateFromJNI(long pIdentifiantJNI)
	{
		return new WDXMLNamespace(pIdentifiantJNI);
	}

}
