/*
 * Exposes a node's PROP_NAMESPACEDECLARE collection as WDXMLNamespace elements, asking the owning
 * node for the native property id each time.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLNoeudNamespaceDeclarationProperty extends WDJNICollectionProperty
{
	/**
	 * The underlying XML node.
	 */
	final WDXMLNoeud noeud;

	@Override
	public Class getElementClass()
	{
		return WDXMLNamespace.class;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		// Same property constant WDXMLLecteurNamespaceDeclarationProperty uses, resolved here
		// through a node rather than a reader.
		return noeud.getNativePropertyId(EWDPropriete.PROP_NAMESPACEDECLARE);
	}

	@Override
	protected boolean isDynamic()
	{
		return false;
	}

	WDXMLNoeudNamespaceDeclarationProperty(WDXMLNoeud pNoeud) 
	{
		super(pNoeud);
		noeud = pNoeud;
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}
}
