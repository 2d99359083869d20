/*
 * Exposes a signature's PROP_INFORMATIONCLE collection as WDXMLSignatureInformationCleX509
 * elements, resolving the native property id through the signature on demand.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLSignatureKeyInformationProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML signature.
	 */
	final WDXMLSignature signature;

	WDXMLSignatureKeyInformationProperty(WDXMLSignature pSignature) 
	{
		super(pSignature);
		signature = pSignature;
	}

	@Override
	public Class getElementClass()
	{
		return WDXMLSignatureInformationCleX509.class;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		return signature.getNativePropertyId(EWDPropriete.PROP_INFORMATIONCLE);
	}

	@Override
	protected boolean isDynamic()
	{
		// The only collection here that reports itself as dynamic; what that changes is decided in
		// WDJNICollectionProperty.
		return true;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, shared with the other collection properties.
		return 111;
	}

}
