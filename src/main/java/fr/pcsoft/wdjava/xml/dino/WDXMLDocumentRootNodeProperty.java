/*
 * Exposes a document's PROP_NOEUDRACINE collection as WDXMLNoeud elements, asking the owning
 * document for the native property id each time it is needed.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLDocumentRootNodeProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML document.
	 */
	final WDXMLDocument document;

	@Override
	protected int getCollectionPropertyId()
	{
		return document.getNativePropertyId(EWDPropriete.PROP_NOEUDRACINE);
	}

	@Override
	protected boolean isDynamic()
	{
		// Not dynamic, as for most collections here; only the signature key information collection
		// answers true.
		return false;
	}

	@Override
	public Class getElementClass()
	{
		return WDXMLNoeud.class;
	}

	WDXMLDocumentRootNodeProperty(WDXMLDocument pDocument) 
	{
		super(pDocument);
		document = pDocument;
	}

	@Override
	public int getTypeElement()
	{
		// Same fixed code 111 returned by the other collection properties here.
		return 111;
	}

}
