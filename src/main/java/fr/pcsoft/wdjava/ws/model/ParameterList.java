/*
 * Ordered list of ParameterItem entries under a qualified name, created lazily by createParameter.
 * createParameter does not set the new item's parent. Lookups return either the first entry or the
 * first entry whose name matches exactly, and null when the list is empty.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;

public class ParameterList extends WsChildNode
{
	private LinkedList<ParameterItem> parameters=null;
	
	@Override
	public void dispose()
	{
		super.dispose();
		if(null!=parameters)
		{
			for(final ParameterItem elem : parameters)
			{
				elem.dispose();
			}
			parameters.clear();
			parameters=null;
		}
	}

	public ParameterList(final QualifiedName name)
	{
		super(name);
	}

	final ParameterItem createParameter(final String name)
	{
		final ParameterItem parameter=new ParameterItem(name);
		addParameter(parameter);
		return parameter;
	}
	public final ParameterItem getFirstParameter()
	{
		return null!=parameters && parameters.size()>0?parameters.get(0):null;
	}
	public final ParameterItem findParameter(final String name)
	{
		if(null!=parameters && parameters.size()>0)
		{
			for(final ParameterItem item : parameters)
			{
				// Duplicate names are allowed, and the earliest one added wins.
				if(item.getName().equals(name))
				{
					return item;
				}
			}
		}
		return null;
	}

	private final void addParameter(ParameterItem item)
	{
		if(null==this.parameters)
		{
			this.parameters=new LinkedList<ParameterItem>();
		}
		this.parameters.add(item);
	}
}
