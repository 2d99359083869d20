/*
 * Exposes the namespace declarations of an XML reader as a collection of WDXMLNamespace elements,
 * resolving PROP_NAMESPACEDECLARE to a native property id through the reader on demand.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLLecteurNamespaceDeclarationProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML reader.
	 */
	final WDXMLLecteur lecteur;

	@Override
	protected int getCollectionPropertyId()
	{
		return lecteur.getNativePropertyId(EWDPropriete.PROP_NAMESPACEDECLARE);
	}

	@Override
	protected boolean isDynamic()
	{
		return false;
	}

	WDXMLLecteurNamespaceDeclarationProperty(WDXMLLecteur pLecteur) 
	{
		super(pLecteur);
		lecteur = pLecteur;
	}

	@Override
	public Class getElementClass()
	{
		// Elements are namespaces rather than nodes or attributes, matching
		// WDXMLNoeudNamespaceDeclarationProperty.
		return WDXMLNamespace.class;
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}
}
