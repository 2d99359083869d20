/*
 * Exposes a document's PROP_NOEUDPARNOM collection as WDXMLNoeud elements. The native property id
 * is fetched from the owning document on each call rather than cached.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLDocumentParentNodeProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML document.
	 */
	final WDXMLDocument document;

	@Override
	public Class getElementClass()
	{
		return WDXMLNoeud.class;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		return document.getNativePropertyId(EWDPropriete.PROP_NOEUDPARNOM);
	}

	@Override
	protected boolean isDynamic()
	{
		// Reported as not dynamic, unlike the signature key information collection.
		return false;
	}

	WDXMLDocumentParentNodeProperty(WDXMLDocument pDocument) 
	{
		super(pDocument);
		document = pDocument;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed element type code 111, returned by every collection property class alongside this
		// one.
		return 111;
	}

}
