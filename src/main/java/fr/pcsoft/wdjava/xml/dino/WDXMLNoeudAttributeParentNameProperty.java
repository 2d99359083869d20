/*
 * Exposes a node's PROP_ATTRIBUTPARNOM collection as WDXMLAttribut elements, resolving the native
 * property id through the node on each request.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLNoeudAttributeParentNameProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML node.
	 */
	final WDXMLNoeud noeud;

	WDXMLNoeudAttributeParentNameProperty(WDXMLNoeud pNoeud) 
	{
		super(pNoeud);
		noeud = pNoeud;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		// Uses PROP_ATTRIBUTPARNOM, while WDXMLNoeudAttributeProperty uses PROP_ATTRIBUT on the
		// same node type.
		return noeud.getNativePropertyId(EWDPropriete.PROP_ATTRIBUTPARNOM);
	}

	@Override
	public Class getElementClass()
	{
		return WDXMLAttribut.class;
	}

	@Override
	protected boolean isDynamic()
	{
		return false;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, as for the other collection properties.
		return 111;
	}

}
