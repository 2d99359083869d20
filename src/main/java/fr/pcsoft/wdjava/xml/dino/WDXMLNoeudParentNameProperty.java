package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

/**
 * Exposes a node's PROP_NOEUDPARNOM collection as WDXMLNoeud elements. The native id comes from
 * the node, just as WDXMLDocumentParentNodeProperty gets it from a document.
 */
class WDXMLNoeudParentNameProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML node.
	 */
	final WDXMLNoeud noeud;

	WDXMLNoeudParentNameProperty(WDXMLNoeud pNoeud) 
	{
		super(pNoeud);
		noeud = pNoeud;
	}

	@Override
	public Class getElementClass()
	{
		return WDXMLNoeud.class;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		return noeud.getNativePropertyId(EWDPropriete.PROP_NOEUDPARNOM);
	}

	@Override
	protected boolean isDynamic()
	{
		return false;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, as for the other collections.
		return 111;
	}

}
