/*
 * Keyed collection of Operation objects. Each one is made by createOperation, which links it back
 * to this table and stores it under its name. findOperation picks an operation by name and can
 * narrow the match by header and result names. dispose disposes every operation and drops the map.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.HashMap;
import java.util.Map;

public class OperationTable extends WsChildNode
{
	/**
	 * Keyed by operation name, so creating a second operation with the same name replaces the
	 * first.
	 */
	private Map<String,Operation> operations=null;
	private boolean complete=false;

	public final boolean isComplete()
	{
		return complete;
	}

	final void setComplete(final boolean complete)
	{
		this.complete=complete;
	}
	public Operation findOperation(final String name,final NamespaceProvider namespace,final NameProvider operationName)
	{
		if(null==this.operations)
		{
			return null;
		}

		String currentValue;

		// Because the map is keyed by name, at most one operation can pass the name test, and the
		// loop then works as a lookup with extra checks.
		for(final Operation operation : this.operations.values())
		{
			if(operation.getName().equals(name))
			{
				// an empty message name matches the operation's derived default name
				if(null!=namespace)
				{
					final WsReferencedElement header=operation.getHeader();
					if(null==header)
					{
						continue;
					}
					currentValue=header.getName();
					// Example: a header named X passes only when namespace.getName() is X. A
					// header with an empty name passes when the provider's name equals
					// getModeSuffixedName().
					if(!namespace.getName().equals(currentValue) && (!currentValue.equals("") || !namespace.getName().equals(operation.getModeSuffixedName())))
					{
						continue;
					}
				}

				if(null!=operationName)
				{
					final NamedXmlNode result=operation.getResult();
					if(null==result)
					{
						continue;
					}
					currentValue=result.getName();
					// The same rule applies to the result node, with getResponseActionName as the
					// fallback name.
					if(!operationName.getName().equals(currentValue) && (!currentValue.equals("") || !operationName.getName().equals(operation.getResponseActionName())))
					{
						continue;
					}

				}
				return operation;
			}
		}
		return null;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		if(null!=operations)
		{
			for(final Operation op : operations.values())
			{
				op.dispose();
			}
			operations.clear();
			operations=null;
		}
	}

	public OperationTable(QualifiedName name)
	{
		super(name);
	}

	final Operation createOperation(final String name)
	{
		final Operation operation=new Operation(name);
		operation.setOwner(this);
		addOperation(operation);
		return operation;
	}
	private final void addOperation(final Operation operation)
	{
		if(null==this.operations)
		{
			this.operations=new HashMap<String,Operation>();
		}
		// The name becomes the key, so an empty name is a valid key.
		this.operations.put(operation.getName(),operation);
	}
}
