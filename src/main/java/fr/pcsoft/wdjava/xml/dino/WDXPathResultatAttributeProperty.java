/*
 * Exposes the attributes of an XPath result as WDXMLAttribut elements, resolving PROP_ATTRIBUT to
 * a native id through the result each time.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXPathResultatAttributeProperty extends WDJNICollectionProperty
{

	/**
	 * The underlying XPath result.
	 */
	final WDXPathResultat resultat;

	WDXPathResultatAttributeProperty(WDXPathResultat pResultat) 
	{
		super(pResultat);
		resultat = pResultat;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		return resultat.getNativePropertyId(EWDPropriete.PROP_ATTRIBUT);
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
		// Fixed code 111, as for the other collections.
		return 111;
	}

}
