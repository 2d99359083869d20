/*
 * Describes one operation of a binding: its SOAP action, input and output messages, faults and an
 * optional style that overrides the binding's. WsBinding.createOperation builds it and sets the
 * back-reference with setBinding. The port operation is set separately with setPort, and
 * getRegistry goes through it. getStyle falls back to the binding's style, so the binding must be
 * set before that call.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Collection;
import java.util.LinkedList;

public class WsOperation implements ServiceScope
{
	private Operation			port				= null;

	private WsBinding			binding				= null;

	private String				name				= "";

	private String				soapAction			= null;

	private WsInputMessage		inputMessage		= null;

	private NamedXmlNode		outputMessage		= null;

	private LinkedList<WsFault>	faults				= null;

	/**
	 * Null means the operation has no style of its own and takes the binding's style.
	 */
	private WsBindingStyle		style				= null;
	
	/**
	 * Filled by the static block. Index 0 is compared for RPC, index 1 for DOCUMENT, and index 2
	 * is the assertion message.
	 */
	private static final String[] STYLE_NAMES;

	/**
	 * A null value leaves style unchanged, so the binding's style keeps applying. A match with
	 * entry 1, ignoring case, gives DOCUMENT. Any other value fails the debug check unless it
	 * matches entry 0, and is then stored as RPC.
	 */
	final void parseStyle(String valeur)
	{
		if(valeur != null)
		{
			if(valeur != null && valeur.equalsIgnoreCase(STYLE_NAMES[1]))
			{
				style = WsBindingStyle.DOCUMENT;
			}
			else
			{
				DebugLog.assertTrue(valeur.equalsIgnoreCase(STYLE_NAMES[0]), STYLE_NAMES[2]);
				style = WsBindingStyle.RPC;
			}
		}

	}

	/**
	 * Constructeur de la classe WsOperation.
	 */
	public WsOperation(String nameDemande)
	{
		// A null name is stored as "", so getName returns non-null until dispose.
		name = nameDemande == null ? "" : nameDemande;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#dispose()
	 */
	@Override
	public void dispose()
	{
		// The binding back-reference is kept here, because the binding disposes its operations
		// itself.
		port = null;
		name = null;

		if(inputMessage != null)
		{
			inputMessage.dispose();
			inputMessage = null;
		}
		if(outputMessage != null)
		{
			outputMessage.dispose();
			outputMessage = null;
		}
		if(faults != null)
		{
			for(WsFault fault : faults)
				fault.dispose();
			faults.clear();
			faults = null;
		}
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#getRegistry()
	 */
	@Override
	public ServiceRegistry getRegistry()
	{
		// The registry comes through the port operation, not the binding, so this returns null
		// until setPort has been called.
		return port != null ? port.getRegistry() : null;
	}

	public final WsBinding getBinding()
	{
		return binding;
	}

	final void setBinding(WsBinding binding)
	{
		this.binding = binding;
	}

	final void setPort(Operation portType)
	{
		this.port = portType;
	}

	public final Operation getPort()
	{
		return port;
	}

	final void setSoapAction(String actionSOAP)
	{
		this.soapAction = actionSOAP;
	}

	public final String getName()
	{
		return name;
	}

	final void setInputMessage(WsInputMessage msgInput)
	{
		this.inputMessage = msgInput;
	}

	public final WsInputMessage getInputMessage()
	{
		return this.inputMessage;
	}

	final void setOutputMessage(NamedXmlNode msgOutput)
	{
		this.outputMessage = msgOutput;
	}

	public final NamedXmlNode getOutputMessage()
	{
		return outputMessage;
	}

	final void setFaults(Collection<WsFault> faults)
	{
		// The collection is copied, so later changes to the caller's collection do not reach the
		// operation.
		this.faults = new LinkedList<WsFault>(faults);
	}

	public final String getSoapAction()
	{
		return this.soapAction;
	}

	public WsBindingStyle getStyle()
	{
		// For example, if parseStyle was never called and the binding is DOCUMENT, this returns
		// DOCUMENT. If parseStyle stored RPC, it returns RPC whatever the binding holds.
		return style == null ? binding.getStyle() : style;
	}
	
	private static final String	k_ChaineCle0		= "";
	private static final String	k_ChaineCle1	= "";
	private static final String k_ChaineCle2 = "";
	static
	{
		// Decoded once when the class loads. The array order fixes the indexes that parseStyle
		// reads.
		String[] buffer={castString(seedChars(k_ChaineCle0)),castString(seedChars(k_ChaineCle1)),castString(seedChars(k_ChaineCle2))};
		STYLE_NAMES = buffer;
	}
	
	/* Décode une chaîne obfusquée */
	private static String castString(char[] buffer)
	{
		// Each character is XORed with one of five values chosen by its index modulo 5. The result
		// is interned, so equal decoded strings share one instance.
		int len = buffer.length;
		for(int index = 0;len>index;index++){
			char current = buffer[index];
			switch(index%5)
			{
				case 1 :
					current^=112;
					break;
				case 2 :
					current^=73;
					break;

				case 3 :
					current^=81;
					break;
				case 4 :
					current^=34;
					break;
				default :
					current^=127;
					break;
			}
			buffer[index]=current;
		}
		return new String(buffer).intern();
	}
	/* Prépare les caractères d'une chaîne obfusquée avant le décodage */
	private static char[] seedChars(String string) {
		// Inputs shorter than two characters have their first character XORed once before
		// castString runs. Longer inputs pass through unchanged.
		char[] start = string.toCharArray();
		if (start.length < 2) 
		{
			start[0] ^= 34;
		}
		return start;
	}		
}
