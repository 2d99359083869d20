package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.xml.QualifiedName;

/**
 * Classe de base pour les noeuds du contexte WDWS.
 */
public abstract class WsChildNode implements ServiceScope
{
	/**
	 * Description parente comportant ce noeud.
	 */
	private WsDefinition	definition	= null;

	private QualifiedName				qname		= null;

	public WsChildNode(QualifiedName name)
	{
		super();
		this.qname = name;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#dispose()
	 */
	public void dispose()
	{
		definition = null;
		qname = null;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#getRegistry()
	 */
	public ServiceRegistry getRegistry()
	{
		return definition.getRegistry();
	}

	public WsDefinition getDefinition()
	{
		return definition;
	}

	final void setDefinition(WsDefinition service)
	{
		definition = service;
	}

	public final QualifiedName getQName()
	{
		return qname;
	}
}
