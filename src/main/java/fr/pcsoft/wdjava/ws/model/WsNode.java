package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QualifiedName;

/**
 * Noeud de la structure XML de la description du Web Service.
 */
public class WsNode implements ServiceScope
{
	private ContainerElement	owner	= null;
	private String				name	= "";
	private QualifiedName		location	= null;

	public WsNode(String nameNoeud)
	{
		super();
		name = nameNoeud == null ? "" : nameNoeud;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#getRegistry()
	 */
	@Override
	public ServiceRegistry getRegistry()
	{
		return owner.getRegistry();
	}

	final void setOwner(ContainerElement nodeParent)
	{
		owner = nodeParent;
	}

	final public ContainerElement getOwner()
	{
		return owner;
	}

	final public String getName()
	{
		return name;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#dispose()
	 */
	@Override
	public void dispose()
	{
		owner = null;
		name = null;
	}

	/**
	 * Retourne la localisation XML de cet élément.
	 * 
	 */
	public final QualifiedName getLocation()
	{
		return location;
	}

	/**
	 * Permet de positionner la localisation de l'élément XML. Cette méthode ne doit être appelée qu'une seule fois.
	 * 
	 */
	final void setLocation(QualifiedName location)
	{
		DebugLog.assertNull(this.location, k_messageNull);
		if(this.location == null)
		{
			this.location = location;
		}
	}
	
	static private final String	k_ChaineCle0		= "";
	static private final String k_messageNull = castString(seedChars(k_ChaineCle0));
	/* Décode une chaîne obfusquée */
	private static String castString(char[] buffer)
	{
		int len = buffer.length;
		for(int index = 0;len>index;index++){
			char current = buffer[index];
			switch(index%5)
			{
				case 1 :
					current^=8;
					break;
				case 2 :
					current^=107;
					break;

				case 3 :
					current^=6;
					break;
				case 4 :
					current^=84;
					break;
				default :
					current^=67;
					break;
			}
			buffer[index]=current;
		}
		return new String(buffer).intern();
	}
	/* Prépare les caractères d'une chaîne obfusquée avant le décodage */
	private static char[] seedChars(String string) {
		char[] start = string.toCharArray();
		if (start.length < 2) 
		{
			start[0] ^= 84;
		}
		return start;
	}		
}
