/*
 * Holds one web service description and acts as both the factory and the index for its endpoints,
 * messages, bindings and port types. Each create method builds the child, points it back here with
 * setDefinition, then stores it in a map keyed by the child's getQName, so a later find with an
 * equal name returns it. Names built from plain strings take the namespace current at creation
 * time, so setNamespace has to come before the *Named creators. Children reach the shared registry
 * through getRegistry, which returns whatever setNode stored, and dispose releases the schema and
 * every child before dropping the maps.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe définissant une description d'un Web Service (equivalent à un élément Definition).
 */
public class WsDefinition implements ServiceScope
{
	private static final String ASSERT_MSG_NODE = castString(seedChars(""));
	private static final String ASSERT_MSG_SCHEMA = castString(seedChars(""));
	private ServiceRegistry									node				= null;

	private String											namespace			= "";

	private XmlFragmentList										schema				= null;

	private Map<QualifiedName, ContainerElement>						services			= null;

	private Map<QualifiedName, OperationTable>							messages			= null;

	private Map<QualifiedName, WsBinding>								bindings			= null;

	private Map<QualifiedName, ParameterList>							portTypes			= null;

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#dispose()
	 */
	@Override
	public void dispose()
	{
		// After dispose, getRegistry returns null, and getNamespace returns null instead of the
		// empty string that setNamespace guarantees.
		node = null;
		namespace = null;

		if(schema != null)
		{
			schema.dispose();
			schema = null;
		}
		if(services != null)
		{
			// Each child is disposed before its map is cleared, so disposing the definition also
			// releases every registered child.
			for(ContainerElement service : services.values())
				service.dispose();
			services.clear();
			services = null;
		}
		if(messages != null)
		{
			for(OperationTable msg : messages.values())
				msg.dispose();
			messages.clear();
			messages = null;
		}
		if(bindings != null)
		{
			// WsBinding.dispose also disposes the binding's own operations, so this loop releases
			// them as well.
			for(WsBinding binding : bindings.values())
				binding.dispose();
			bindings.clear();
			bindings = null;
		}
		if(portTypes != null)
		{
			for(ParameterList portType : portTypes.values())
				portType.dispose();
			portTypes.clear();
			portTypes = null;
		}
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.ServiceScope#getRegistry()
	 */
	@Override
	public final ServiceRegistry getRegistry()
	{
		return node;
	}

	final void setNode(ServiceRegistry node)
	{
		// Meant to be called once. A second call fails the debug null check, but the assignment is
		// not guarded as it is in initSchema, so the later registry replaces the earlier one.
		DebugLog.assertNull(this.node, ASSERT_MSG_NODE);
		this.node = node;
	}

	public String getNamespace()
	{
		return namespace;
	}

	final void setNamespace(String namespace)
	{
		// A null namespace is stored as "", so the *Named creators build every QualifiedName with
		// a non-null namespace.
		this.namespace = namespace == null ? "" : namespace;
	}

	private final void initSchema(XmlFragmentList schema)
	{
		// Only the first schema is kept. If one is already set, createSchema still returns its new
		// list, but getSchema keeps returning the old one.
		DebugLog.assertNull(this.schema, ASSERT_MSG_SCHEMA);
		if(this.schema == null)
		{
			this.schema = schema;
		}
	}

	public final XmlFragmentList getSchema()
	{
		return schema;
	}

	final XmlFragmentList createSchema()
	{
		XmlFragmentList schema = new XmlFragmentList();
		schema.setDefinition(this);
		initSchema(schema);
		return schema;
	}

	// -------------------------------------------------------------------------
	// Services

	private final void registerEndpoint(ContainerElement service)
	{
		// Each map stays null until its first registration, which is why every find method tests
		// for null before reading.
		if(services == null)
			services = new HashMap<QualifiedName, ContainerElement>();
		// A child whose QualifiedName equals an existing key replaces that entry, and the replaced
		// child is not disposed here.
		services.put(service.getQName(), service);
	}

	final ContainerElement createEndpoint(QualifiedName name)
	{
		ContainerElement service = new ContainerElement(name);
		service.setDefinition(this);
		registerEndpoint(service);
		return service;
	}

	final ContainerElement createEndpointNamed(String name)
	{
		// A null name becomes "". For example, createEndpointNamed(null) registers under
		// (namespace, "").
		return createEndpoint(new QualifiedName(namespace, name == null ? "" : name));
	}

	final ContainerElement findEndpoint(QualifiedName name)
	{
		return services == null ? null : services.get(name);
	}

	// -------------------------------------------------------------------------
	// Message

	private final void registerMessage(OperationTable message)
	{
		if(messages == null)
			messages = new HashMap<QualifiedName, OperationTable>();
		messages.put(message.getQName(), message);
	}

	final OperationTable findMessage(QualifiedName name)
	{
		return messages == null ? null : messages.get(name);
	}

	final OperationTable createMessage(QualifiedName qName)
	{
		OperationTable msg = new OperationTable(qName);
		msg.setDefinition(this);
		registerMessage(msg);
		return msg;
	}

	final OperationTable createMessageNamed(String name)
	{
		// Unlike createEndpointNamed, the name is passed on unchanged, with no substitution for
		// null.
		return createMessage(new QualifiedName(namespace, name));
	}

	// -------------------------------------------------------------------------

	private final void registerBinding(WsBinding binding)
	{
		if(bindings == null)
			bindings = new HashMap<QualifiedName, WsBinding>();
		bindings.put(binding.getQName(), binding);
	}

	final WsBinding createBinding(QualifiedName name)
	{
		WsBinding binding = new WsBinding(name);
		binding.setDefinition(this);
		registerBinding(binding);
		return binding;
	}

	final WsBinding createBindingNamed(String name)
	{
		return createBinding(new QualifiedName(namespace, name));
	}

	// -------------------------------------------------------------------------

	private final void registerPortType(ParameterList portType)
	{
		if(portTypes == null)
		{
			portTypes = new HashMap<QualifiedName, ParameterList>();
		}
		portTypes.put(portType.getQName(), portType);
	}

	final ParameterList createPortType(String name)
	{
		// Port types can only be created from a plain name, so they always take the definition's
		// current namespace.
		ParameterList portType = new ParameterList(new QualifiedName(namespace, name));
		portType.setDefinition(this);
		registerPortType(portType);
		return portType;
	}

	final ParameterList findPortType(QualifiedName name)
	{
		return portTypes == null ? null : portTypes.get(name);
	}

	final WsBinding findBinding(QualifiedName qName)
	{
		return bindings == null ? null : bindings.get(qName);
	}

	/* Décode une chaîne obfusquée */
	private static String castString(char[] buffer)
	{
		// Each character is XORed with one of five values chosen by its index modulo 5, so indexes
		// 0 and 5 share a value. The result is interned.
		int len = buffer.length;
		for (int index = 0; len > index; index++)
		{
			char current = buffer[index];
			switch (index % 5)
			{
				case 1:
					current ^= 120;
					break;
				case 2:
				current ^= 111;
			
					break;
				case 3:
					current ^= 10;
					break;
				case 4:
					current ^= 25;
					break;
				default:
					current ^= 103;
					break;
			}
			buffer[index] = current;
		}
		return new String(buffer).intern();
	}

    /* Prépare les caractères d'une chaîne obfusquée avant le décodage */
	private static char[] seedChars(String string)
	{
		// Inputs shorter than two characters have their first character XORed once before
		// castString runs. Longer inputs pass through unchanged.
		char[] start = string.toCharArray();
		if (start.length < 2)
		{
			start[0] ^= 25;
		}
		return start;
	}
}
