package fr.pcsoft.wdjava.ws.model;

/**
 * Classe permettant de conserver les informations décrivant un noeud de type Elément dans une description de Web Service.
 */
public abstract class WsElement implements ServiceScope
{
	private String			name	= null;
	private ContainerElement owner	= null;

	public WsElement(String name)
	{
		super();
		setName(name);
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#dispose()
	 */
	@Override
	public void dispose()
	{
		name = null;
		owner = null;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#getRegistry()
	 */
	@Override
	public ServiceRegistry getRegistry()
	{
		return owner != null ? owner.getRegistry() : null;
	}

	final public String getNamespace()
	{
		return name;
	}

	final void setName(String nameElement)
	{
		name = nameElement == null ? "" : nameElement;
	}

	public ContainerElement getOwner()
	{
		return owner;
	}

	final void setOwner(ContainerElement element)
	{
		this.owner = element;
	}
}
