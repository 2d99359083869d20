/*
 * Exposes a signature's PROP_REFERENCE collection as WDXMLSignatureReference elements, asking the
 * owning signature for the native property id each time.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLSignatureReferenceProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML signature.
	 */
	final WDXMLSignature signature;

	@Override
	public Class getElementClass()
	{
		return WDXMLSignatureReference.class;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		return signature.getNativePropertyId(EWDPropriete.PROP_REFERENCE);
	}

	@Override
	protected boolean isDynamic()
	{
		// Not dynamic, unlike the key information collection of the same signature.
		return false;
	}

	WDXMLSignatureReferenceProperty(WDXMLSignature pSignature) 
	{
		super(pSignature);
		signature = pSignature;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, as for the other collections.
		return 111;
	}

}
