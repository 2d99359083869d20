/*
 * Exposes the nodes of an XPath result as WDXMLNoeud elements, asking the owning result for the
 * PROP_NOEUD native id on each call.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXPathResultatNodeProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XPath result.
	 */
	final WDXPathResultat resultat;

	@Override
	protected int getCollectionPropertyId()
	{
		return resultat.getNativePropertyId(EWDPropriete.PROP_NOEUD);
	}

	WDXPathResultatNodeProperty(WDXPathResultat pResultat) 
	{
		super(pResultat);
		resultat = pResultat;
	}

	@Override
	public Class getElementClass()
	{
		return WDXMLNoeud.class;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, shared with every sibling collection property.
		return 111;
	}

	@Override
	protected boolean isDynamic()
	{
		return false;
	}

}
