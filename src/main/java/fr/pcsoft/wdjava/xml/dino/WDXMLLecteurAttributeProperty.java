/*
 * Exposes the attributes of an XML reader as a collection of WDXMLAttribut elements. The native id
 * of PROP_ATTRIBUT is resolved through the reader each time the base class asks for it.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLLecteurAttributeProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML reader.
	 */
	final WDXMLLecteur lecteur;

	/**
	 * @return the {@link Class} representing XML attributes: WDXMLAttribut.
	 */
	@Override
	public Class getElementClass()
	{
		return WDXMLAttribut.class;
	}

	WDXMLLecteurAttributeProperty(WDXMLLecteur pLecteur) 
	{
		super(pLecteur);
		lecteur = pLecteur;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		// Looked up on every call, so any change in the reader's mapping is seen at once.
		return lecteur.getNativePropertyId(EWDPropriete.PROP_ATTRIBUT);
	}

	@Override
	protected boolean isDynamic()
	{
		return false;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, as for all collection properties here.
		return 111;
	}

}
