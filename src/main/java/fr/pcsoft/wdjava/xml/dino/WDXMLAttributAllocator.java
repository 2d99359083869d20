package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLAttributAllocator implements Allocator<WDXMLAttribut>
{

	@Override
	public WDXMLAttribut allocateFromJNI(long pIdentifiantJNI)
	{
		return new WDXMLAttribut(pIdentifiantJNI);
	}

	@Override
	public WDXMLAttribut allocate()
	{
		return new WDXMLAttribut();
	}

}
