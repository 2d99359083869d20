/*
 * Allocator for WDXMLSignature, building an empty signature or one that wraps the native object
 * named by a JNI identifier.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLSignatureAllocator implements Allocator<WDXMLSignature>
{

	@Override
	public WDXMLSignature create()
	{
		return new WDXMLSignature();
	}

	@Override
	public WDXMLSignature createFromId(long pIdentifiantJNI)
	{
		return new WDXMLSignature(pIdentifiantJNI);
	}

}
