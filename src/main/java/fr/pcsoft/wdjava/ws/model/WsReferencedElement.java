package fr.pcsoft.wdjava.ws.model;

/**
 * Classe permettant de conserver les informations décrivant un noeud de type Elément dans une description de Web Service.
 */
public class WsReferencedElement extends WsElement implements NamespaceProvider
{
	public WsReferencedElement(String name)
	{
		super(name);
	}
	
	public WsReferencedElement()
	{
		this("");
	}


	/**
	 * @return le nom du message référencé.
	 */
	@Override
	public String getName()
	{
		return getNamespace();
	}

	/**
	 * @return le message référencé (ses parties).
	 */
	public ContainerElement getChildren()
	{
		return getOwner();
	}
}
