/*
 * Exposes a node's PROP_ATTRIBUT collection as WDXMLAttribut elements. The owning node turns the
 * property constant into a native id each time the base class asks.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLNoeudAttributeProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML node.
	 */
	final WDXMLNoeud noeud;

	@Override
	protected int getCollectionPropertyId()
	{
		// Not cached, so each call goes back to the node for the current id.
		return noeud.getNativePropertyId(EWDPropriete.PROP_ATTRIBUT);
	}

	@Override
	protected boolean isDynamic()
	{
		return false;
	}

	/**
	 * @return the {@link Class} implementing XML attributes: WDXMLAttribut.
	 */
	@Override
	public Class getElementClass()
	{
		return WDXMLAttribut.class;
	}

	WDXMLNoeudAttributeProperty(WDXMLNoeud pNoeud) 
	{
		super(pNoeud);
		noeud = pNoeud;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, shared with the other collection properties.
		return 111;
	}

}
