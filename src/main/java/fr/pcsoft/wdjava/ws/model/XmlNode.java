/*
 * Base for named nodes: it holds a name that is never null before dispose, plus an optional
 * ContainerElement of children. getRegistry returns null at this level.
 */
package fr.pcsoft.wdjava.ws.model;

public abstract class XmlNode implements ServiceScope
{
	private String value=null;
	private ContainerElement children=null;

	public XmlNode(final String name)
	{
		this.setValue(name);
	}

	final void setValue(final String name)
	{
		// Null becomes an empty string, so getName returns null only after dispose.
		this.value=null!=name?name:"";
	}

	@Override
	public void dispose()
	{
		this.value=null;
	}

	@Override
	public ServiceRegistry getRegistry()
	{
		return null;
	}

	public final String getName()
	{
		return this.value;
	}

	final void setChildren(final ContainerElement children)
	{
		this.children=children;
	}

	public ContainerElement getChildren()
	{
		return this.children;
	}
}
