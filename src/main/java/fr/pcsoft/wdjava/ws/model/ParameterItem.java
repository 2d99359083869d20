/*
 * Named parameter with a namespace, linked to a parent WsBinding through which it reaches the
 * service registry. Null names become empty strings. getRegistry returns null while no parent is
 * linked. dispose clears the parent and the name.
 */
package fr.pcsoft.wdjava.ws.model;

public class ParameterItem implements ServiceScope
{
	private WsBinding parent=null;
	private String name="";
	private String namespace="";

	public ParameterItem(final String name)
	{
		this.name=null!=name?name:"";
	}

	final void setParent(final WsBinding parent)
	{
		this.parent=parent;
	}

	final void setNamespace(final String namespace)
	{
		this.namespace=namespace;
	}

	public final String getNamespace()
	{
		return namespace;
	}

	@Override
	public void dispose()
	{
		parent=null;
		name=null;
	}

	public final WsBinding getParent()
	{
		return parent;
	}

	public final String getName()
	{
		return name;
	}

	@Override
	public ServiceRegistry getRegistry()
	{
		return null!=parent?parent.getRegistry():null;
	}

}
