package fr.pcsoft.wdjava.ws.model;

/**
 * Classe permettant de conserver les informations décrivant un noeud de type Elément dans une description de Web Service.
 */
public class WsPlainElement extends WsElement
{
	public WsPlainElement(String name)
	{
		super(name);
	}
	
	public WsPlainElement()
	{
		this("");
	}

}
