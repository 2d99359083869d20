/*
 * Exposes a signature reference's PROP_TRANSFORMATION collection. The native property id is
 * resolved through the owning reference on each call.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLSignatureReferenceTransformationProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML signature reference.
	 */
	final WDXMLSignatureReference reference;

	@Override
	public Class getElementClass()
	{
		// Elements are plain WDObjet values, since no XML-specific wrapper class is named for
		// transformations.
		return WDObjet.class;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		return reference.getNativePropertyId(EWDPropriete.PROP_TRANSFORMATION);
	}

	@Override
	protected boolean isDynamic()
	{
		// Not dynamic; only the signature key information collection answers true.
		return false;
	}

	WDXMLSignatureReferenceTransformationProperty(WDXMLSignatureReference pReference) 
	{
		super(pReference);
		this.reference = pReference;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, shared with the other collection properties.
		return 111;
	}

}
