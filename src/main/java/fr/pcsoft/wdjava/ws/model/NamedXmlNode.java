/*
 * XmlNode usable as a NameProvider; the no-argument constructor gives an empty name.
 */
package fr.pcsoft.wdjava.ws.model;

public class NamedXmlNode extends XmlNode implements NameProvider
{
	public NamedXmlNode(final String name)
	{
		super(name);
	}
	public NamedXmlNode()
	{
		this("");
	}
}
