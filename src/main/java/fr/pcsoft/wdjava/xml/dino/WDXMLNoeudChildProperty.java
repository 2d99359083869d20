/*
 * Exposes a node's PROP_NOEUDFILS collection as WDXMLNoeud elements. The native property id is
 * resolved through the owning node whenever the base class needs it.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;

class WDXMLNoeudChildProperty extends WDJNICollectionProperty
{

	/**
	 * The underlying XML node.
	 */
	final WDXMLNoeud noeud;

	WDXMLNoeudChildProperty(WDXMLNoeud pNoeud) 
	{
		super(pNoeud);
		noeud = pNoeud;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		return noeud.getNativePropertyId(EWDPropriete.PROP_NOEUDFILS);
	}

	@Override
	protected boolean isDynamic()
	{
		// Not dynamic; only the signature key information collection answers true.
		return false;
	}

	/**
	 * @return the {@link Class} representing XML nodes: {@link WDXMLNoeud}.
	 */
	@Override
	public Class getElementClass()
	{
		return WDXMLNoeud.class;
	}

	@Override
	public int getTypeElement()
	{
		// Fixed code 111, as in every other collection property here.
		return 111;
	}

}
