/*
 * Describes one service operation: its name, mode, header element, result node and SOAP action,
 * linked back to the OperationTable that created it. Type information is derived lazily. getValue
 * resolves the first child of the result, and getParameterInfo resolves each child of the header.
 * Both try built-in simple types first and otherwise search the registry reached through the owner
 * table, and both cache what they compute. The mode decides the default names that
 * OperationTable.findOperation accepts for unnamed header and result messages.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ws.b.element.AnyType;
import fr.pcsoft.wdjava.ws.b.element.Element2;
import fr.pcsoft.wdjava.ws.b.element.SimpleType;
import fr.pcsoft.wdjava.ws.b.element.TypeNode;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class Operation implements ServiceScope
{
	/**
	 * CONTEXT_NAME labels the debug assertions. The three suffixes build the mode-dependent
	 * default names.
	 */
	private final static String CONTEXT_NAME=decrypt(prepareChars(""));
	private final static String REQUEST_RESPONSE_SUFFIX=decrypt(prepareChars(""));
	private final static String SOLICIT_RESPONSE_SUFFIX=decrypt(prepareChars(""));
	private final static String RESPONSE_SUFFIX=decrypt(prepareChars(""));

	/**
	 * Shared set of size 0 whose arrays are null, returned when there is no header or the header
	 * has no children.
	 */
	private final static ParameterSet EMPTY_SIGNATURE=new ParameterSet(0);

	private OperationTable owner=null;
	private String name="";
	private OperationMode mode=OperationMode.NONE;
	private WsReferencedElement header=null;
	private NamedXmlNode result=null;
	private LinkedList<WsPlainElement> parts=null;
	private String soapAction=null;
	private boolean oneWay=false;
	private ParameterSet parameterInfo=null;
	/**
	 * Typed Object because it may hold a simple type, a registry node or AnyType.INSTANCE.
	 */
	private Object cachedValue=null;

	final void setOwner(final OperationTable owner)
	{
		this.owner=owner;
	}

	final void setResult(final NamedXmlNode result)
	{
		this.result=result;
	}

	final void setParts(final Collection<WsPlainElement> parts)
	{
		// The parts are copied into a fresh list, so later changes to the passed collection don't
		// reach this operation.
		this.parts=new LinkedList<WsPlainElement>(parts);
	}

	final void setMode(final OperationMode mode)
	{
		this.mode=mode;
	}

	/**
	 * Example: an operation named Get in REQUEST_RESPONSE mode yields Get followed by
	 * REQUEST_RESPONSE_SUFFIX. Modes other than the two response modes yield the bare name.
	 */
	final String getModeSuffixedName()
	{
		switch(mode)
		{
		case REQUEST_RESPONSE:
			return name+REQUEST_RESPONSE_SUFFIX;
		case SOLICIT_RESPONSE:
			return name+SOLICIT_RESPONSE_SUFFIX;
		default:
			break;
		}
		return name;
	}

	public Operation(final String name)
	{
		// Null is stored as an empty string, so the name builders never see null before dispose.
		this.name=null!=name?name:"";
	}

	final void setHeader(final WsReferencedElement header)
	{
		this.header=header;
	}

	/**
	 * Unlike getModeSuffixedName, both response modes share one suffix here; findOperation uses
	 * the result to match an unnamed result node.
	 */
	final String getResponseActionName()
	{
		switch(mode)
		{
		case REQUEST_RESPONSE:
		case SOLICIT_RESPONSE:
			return name+RESPONSE_SUFFIX;
		default:
			break;
		}
		return name;
	}

	final void setSoapAction(final String soapAction)
	{
		this.soapAction=soapAction;
	}

	final void setOneWay(final boolean oneWay)
	{
		this.oneWay=oneWay;
	}

	public final WsReferencedElement getHeader()
	{
		return header;
	}

	public final NamedXmlNode getResult()
	{
		return result;
	}

	public final boolean isOneWay()
	{
		return oneWay;
	}

	public final OperationTable getOwner()
	{
		return owner;
	}

	public final String getName()
	{
		return name;
	}

	public final OperationMode getMode()
	{
		return mode;
	}

	public final Object getValue()
	{
		// Only non-null values are served from the cache, so a failed registry lookup is retried
		// on every call.
		if(null!=cachedValue)
		{
			return cachedValue;
		}
		final NamedXmlNode result=getResult();
		if(null!=result)
		{
			final ContainerElement rootNode=result.getChildren();
			if(null!=rootNode)
			{
				// Only the first child of the result container decides the value; any later
				// children are ignored.
				final WsNode wn=rootNode.getChild(0);
				if(null!=wn)
				{
					final QualifiedName typeLocation=wn.getLocation();
					if(SimpleType.hasKnownPrefix(typeLocation))
					{
						return cachedValue=SimpleType.fromName(typeLocation.getLocalName());
					}
					// A null from the registry is returned after the debug assertion and is not
					// cached.
					cachedValue=getRegistry().findObject(typeLocation);
					DebugLog.assertNotNull(cachedValue,CONTEXT_NAME);
					return cachedValue;
				}
			}
		}
		// A missing result, a missing container or a missing first child all fall back to
		// AnyType.INSTANCE, which is then cached.
		return cachedValue=AnyType.INSTANCE;
	}

	@Override
	public void dispose()
	{
		owner=null;
		name=null;
		if(null!=header)
		{
			header.dispose();
			header=null;
		}
		if(null!=this.result)
		{
			this.result.dispose();
			this.result=null;
		}
		if(null!=parts)
		{
			for(final WsPlainElement part : parts)
			{
				part.dispose();
			}
			parts.clear();
			parts=null;
		}
	}

	public final ParameterSet getParameterInfo()
	{
		if(null!=parameterInfo)
		{
			return parameterInfo;
		}
		final WsReferencedElement messageNode=getHeader();
		if(null!=messageNode)
		{
			final ContainerElement rootNode=messageNode.getChildren();
			if(null!=rootNode && rootNode.getChildCount()>0)
			{
				// The set is sized from the child count before any lookup, so it can be longer
				// than the number of parts actually resolved.
				parameterInfo=new ParameterSet(rootNode.getChildCount());
				WsNode wn;
				TypeNode node;
				QualifiedName typeLocation;
				int i=0;
				for(Iterator<WsNode> iterator=rootNode.iterateChildren();iterator.hasNext();)
				{
					wn=iterator.next();
					typeLocation=wn.getLocation();
					// Simple types are stored under the part's own name without touching the
					// registry.
					if(SimpleType.hasKnownPrefix(typeLocation))
					{
						parameterInfo.names[i]=wn.getName();
						parameterInfo.values[i++]=SimpleType.fromName(typeLocation.getLocalName());
						continue;
					}
					node=getRegistry().findObject(typeLocation);
					DebugLog.assertNotNull(node,CONTEXT_NAME);
					// unresolved parts leave their slot empty
					if(null!=node)
					{
						// Element2 nodes contribute their type name and other nodes the part's
						// name; the value is always the node's resolved type.
						parameterInfo.names[i]=node instanceof Element2?node.getTypeName():wn.getName();
						// i advances only when a slot is filled, so later parts move up and any
						// leftover null slots gather at the end of both arrays.
						parameterInfo.values[i++]=node.resolveType();
					}
				}
				return parameterInfo;
			}
		}
		// A missing header and an empty container both give the shared empty set, which is cached
		// like any other result.
		parameterInfo=EMPTY_SIGNATURE;
		return parameterInfo;
	}

	@Override
	public ServiceRegistry getRegistry()
	{
		// The registry is reached through the owning table; the result is null when there is no
		// owner, as after dispose.
		return null!=owner?owner.getRegistry():null;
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
				data[i]=(char)(data[i]^0x7a);
				break;
			case 1:
				data[i]=(char)(data[i]^0x56);
				break;
			case 2:
				data[i]=(char)(data[i]^0x19);
				break;
			case 3:
				data[i]=(char)(data[i]^0x4f);
				break;
			default:
				data[i]=(char)(data[i]^0x13);
			}
		}
		return new String(data).intern();                        
	}

	private static char[] prepareChars(final String src)
	{
		final char data[]=src.toCharArray();
		if(data.length < 2)
		{
			data[0]=(char)(data[0]^0x13);
		}
		return data;
	}

}
