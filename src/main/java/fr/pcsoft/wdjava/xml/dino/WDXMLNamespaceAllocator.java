/*
 * Allocator for WDXMLNamespace: create() builds an empty namespace, createFromId wraps the native
 * object named by the JNI identifier.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLNamespaceAllocator implements Allocator<WDXMLNamespace>
{

	@Override
	public WDXMLNamespace create()
	{
		return new WDXMLNamespace();
	}

	@Override
	public WDXMLNamespace createFromId(long pIdentifiantJNI)
	{
		return new WDXMLNamespace(pIdentifiantJNI);
	}

}
