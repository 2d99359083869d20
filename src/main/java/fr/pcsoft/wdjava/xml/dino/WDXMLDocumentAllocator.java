/*
 * Allocator for WDXMLDocument, building an empty document or one that wraps the native object
 * named by a JNI identifier.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLDocumentAllocator implements Allocator<WDXMLDocument>
{

	@Override
	public WDXMLDocument create()
	{
		return new WDXMLDocument();
	}

	@Override
	public WDXMLDocument createFromId(long pIdentifiantJNI)
	{
		return new WDXMLDocument(pIdentifiantJNI);
	}
}
