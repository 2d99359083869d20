package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Classe permettant de conserver les informations décrivant un noeud de type Binding dans une description de Web Service.
 */
public class WsBinding extends WsChildNode
{
	private OperationTable					message			= null;

	private LinkedList<WsOperation>	operations		= null;

	private boolean							literal			= false;

	private SoapVersion					version			= SoapVersion.VERSION_11;

	private WsBindingStyle		style			= WsBindingStyle.RPC;

	public static final String				STYLE_RPC		= castString(seedChars(""));
	public static final String				STYLE_DOCUMENT	= castString(seedChars(""));

	private static final String ERROR_MESSAGE	= castString(seedChars(""));
	
	public WsBinding(QualifiedName name)
	{
		super(name);
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#dispose()
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		message = null;

		if(operations != null)
		{
			for(WsOperation operation : operations)
				operation.dispose();
			operations.clear();
			operations = null;
		}
	}

	final void setLiteral(boolean litteralVerite)
	{
		this.literal = litteralVerite;
	}

	public final OperationTable getMessage()
	{
		return message;
	}

	final void setMessage(OperationTable msgDemande)
	{
		this.message = msgDemande;
	}

	/**
	 * Retourne si une demande (ou opération ou méthode) doit être encodée au format littéral ou encoded.
	 * 
	 * @return true si le format litteral doit être utilisé, false si le format encoded doit être utilisé.
	 */
	public final boolean getLiteral()
	{
		return literal;
	}

	final void setVersion(SoapVersion version)
	{
		this.version = version;
	}

	public final SoapVersion getVersion()
	{
		return version;
	}

	private final void registerOperation(WsOperation operation)
	{
		if(operations == null)
		{
			operations = new LinkedList<WsOperation>();
		}
		operations.add(operation);
	}

	final WsOperation createOperation(String name)
	{
		WsOperation operation = new WsOperation(name);
		operation.setBinding(this);
		registerOperation(operation);
		return operation;
	}

	public final Iterator<WsOperation> iterateOperations()
	{
		return operations != null ? operations.iterator() : null;
	}

	final void parseStyle(String valeur)
	{
		if(valeur != null)
		{
			if(valeur.equalsIgnoreCase(STYLE_DOCUMENT))
			{
				style = WsBindingStyle.DOCUMENT;
			}
			else
			{
				DebugLog.assertTrue(valeur.equalsIgnoreCase(STYLE_RPC), ERROR_MESSAGE);
				style = WsBindingStyle.RPC;
			}
		}
	}

	public WsBindingStyle getStyle()
	{
		return this.style;
	}


	/* Décode une chaîne obfusquée */
	private static String castString(char[] buffer)
	{
		int len = buffer.length;
		for(int index = 0;len>index;index++){
			char current = buffer[index];
			switch(index%5)
			{
				case 1 :
					current^=124;
					break;
				case 2 :
					current^=46;
					break;
				case 3 :
					current^=122;
					break;
				case 4 :
					current^=46;
					break;
				default :
					current^=25;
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
			start[0] ^= 46;
		}
		return start;
	}		
}
