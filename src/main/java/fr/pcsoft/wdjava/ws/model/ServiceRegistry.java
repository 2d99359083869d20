/*
 * Top-level container of WsDefinition handlers for a parsed service description. Every lookup
 * walks the handlers in creation order and returns the first hit, so an earlier definition shadows
 * a later one. Lookups by plain name qualify it with each handler's own namespace before searching
 * that handler. parseRegistry is the public entry point and reports parse failures through the
 * error manager. The constructor and createHandler are package-private.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.ws.b.element.SchemaType;
import fr.pcsoft.wdjava.ws.b.element.SimpleType;
import fr.pcsoft.wdjava.ws.b.element.TypeNode;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;

public class ServiceRegistry
{
	/**
	 * Format used with the source text to build the first error argument when parsing fails.
	 */
	private final static String ERROR_MESSAGE_FORMAT=decrypt(prepareChars(""));
	private String registryName="";
	private LinkedList<WsDefinition> handlers=new LinkedList<WsDefinition>();

	public final TypeNode findObject(final Object ref)
	{
		TypeNode result;
		for(final WsDefinition d : handlers)
		{
			// une définition sans <types> n'a pas de schéma
			result=null!=d.getSchema()?d.getSchema().findPartObject(ref):null;
			if(null!=result)
			{
				return result;
			}
		}
		return null;
	}

	final ContainerElement findOperationElement(final String name)
	{
		ContainerElement result=null;
		for(final WsDefinition d : handlers)
		{
			// The same name is tried under each handler's namespace in turn.
			result=d.findEndpoint(new QualifiedName(d.getNamespace(),name));
			
			if(null!=result)
			{
				return result;
			}
		}
		return null;
	}

	private final void addHandler(WsDefinition definitionElement)
	{
		handlers.add(definitionElement);
	}
	
	public final SchemaType resolveValue(final QualifiedName typeLocation)
	{
		SchemaType result;
		// Built-in simple types are resolved before any handler is consulted. Otherwise only
		// complex types found in schemas can match, and null means nothing matched.
		if(SimpleType.hasKnownPrefix(typeLocation))
		{
			return SimpleType.fromName(typeLocation.getLocalName());
		}
		else
		{
			for(final WsDefinition d : handlers)
			{
				result=null!=d.getSchema()?d.getSchema().findPartValue(typeLocation):null;
				if(null!=result)
				{
					return result;
				}
			}
		}
		return null;
		
	}

	final ContainerElement findElement(final QualifiedName location)
	{
		ContainerElement result;
		for(final WsDefinition d : handlers)
		{
			result=d.findEndpoint(location);
			if(null!=result)
			{
				return result;
			}
		}
		return null;
	}

	final WsBinding findNode(final Object ref)
	{
		WsBinding result;
		for(final WsDefinition d : handlers)
		{
			// A QualifiedName is used as is, and any other ref is turned into a string and
			// qualified with the handler's namespace.
			result=d.findBinding(ref instanceof QualifiedName?(QualifiedName)ref:new QualifiedName(d.getNamespace(),ref.toString()));
			if(null!=result)
			{
				return result;
			}
		}
		return null;
	}

	public static final ServiceRegistry parseRegistry(final String source)
	{
		final WsDocumentParser parser=new WsDocumentParser();
		try
		{
			return parser.parse(source);
		}
		catch (final WsException wse)
		{
			// The error carries the formatted source message and the exception's message; if
			// control comes back, null is returned.
			WDErreurManager.raiseError(wse.getErrorCode(),new String[] {StringResources.getMainFormatted(ERROR_MESSAGE_FORMAT,source),wse.getMessage()});
		}
		return null;
	}

	ServiceRegistry()
	{
	}

	final WsDefinition createHandler()
	{
		final WsDefinition wd=new WsDefinition();
		// The new definition is linked back to this registry before it joins the search order.
		wd.setNode(this);
		addHandler(wd);
		return wd;
	}


	public void dispose()
	{
		// After dispose the name and the handler list are both null.
		this.registryName=null;
		if(null!=handlers)
		{
			for(final WsDefinition wd : handlers)
			{
				wd.dispose();
			}
			handlers.clear();
			handlers=null;
		}
	}

	public final String getRegistryName()
	{
		return registryName;
	}

	public final void setRegistryName(final String registryName)
	{
		this.registryName=registryName;
	}

	public final ParameterList findParameterList(final String firstParameterName)
	{
		ParameterList result=null;
		for(final WsDefinition d : handlers)
		{
			// firstParameterName is qualified with each handler's namespace, and the first
			// port-type match is returned.
			result=d.findPortType(new QualifiedName(d.getNamespace(),firstParameterName));
			if(null!=result)
			{
				return result;
			}
		}
		return null;
	}
	
	final OperationTable findOperationTable(final Object ref)
	{
		OperationTable result;
		for(final WsDefinition d : handlers)
		{
			// Same qualifying rule as findNode, applied to message lookups.
			result=d.findMessage(ref instanceof QualifiedName?(QualifiedName)ref:new QualifiedName(d.getNamespace(),ref.toString()));
			if(null!=result)
			{
				return result;
			}
		}
		return null;
	}
	@Override
	public String toString()
	{
		return registryName;
	}

	// XOR-decodes an obfuscated string constant with a five-value key cycle
	private static String decrypt(final char data[])
	{
		final int nLen=data.length;
		for(int i=0;nLen>i;i++)
		{
			switch(i%5)
			{
			case 0:
				data[i]=(char)(data[i]^0x77);
				break;
			case 1:
				data[i]=(char)(data[i]^0x77);
				break;
			case 2:
				data[i]=(char)(data[i]^0x12);
				break;
			case 3:
				data[i]=(char)(data[i]^0x5b);
				break;
			default:
				data[i]=(char)(data[i]^0x63);
			}
		}
		return new String(data).intern();                        
	}

	private static char[] prepareChars(final String src)
	{
		final char data[]=src.toCharArray();
		if(data.length < 2)
		{
			data[0]=(char)(data[0]^0x63);
		}
		return data;
	}

}
