/*
 * Allocator for WDXMLSignatureInformationCleX509, used as the element type of
 * WDXMLSignatureKeyInformationProperty; it builds instances empty or from a JNI identifier.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLSignatureKeyInformationAllocator implements Allocator<WDXMLSignatureInformationCleX509>
{

	@Override
	public WDXMLSignatureInformationCleX509 createFromId(long pIdentifiantJNI)
	{
		return new WDXMLSignatureInformationCleX509(pIdentifiantJNI);
	}

	@Override
	public WDXMLSignatureInformationCleX509 create()
	{
		return new WDXMLSignatureInformationCleX509();
	}

}
