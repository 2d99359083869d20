/*
 * Groups schema Namespace parts and searches them in creation order. findPartValue matches only
 * complex types, while findPartObject matches any node. Both take a QualifiedName as is; any other
 * value has its string form qualified with each part's prefix before that part is searched. Both
 * return null when no part exists.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.ws.b.element.ComplexType;
import fr.pcsoft.wdjava.ws.b.element.Namespace;
import fr.pcsoft.wdjava.ws.b.element.SchemaType;
import fr.pcsoft.wdjava.ws.b.element.TypeNode;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;

public class XmlFragmentList extends WsChildNode
{
	private LinkedList<Namespace> parts=null;

	@Override
	public void dispose()
	{
		super.dispose();
		if(null!=parts)
		{
			for(final Namespace ns : parts)
			{
				ns.reset();
			}
			parts.clear();
			parts=null;
		}
	}

	public final Namespace createPart(final String namespace)
	{
		final Namespace part=new Namespace(namespace);
		// The part is linked back to this list before it becomes searchable.
		part.setDatabase(this);
		if(null==parts)
		{
			parts=new LinkedList<Namespace>();
		}
		parts.add(part);
		return part;
	}
	public XmlFragmentList()
	{
		// Built with an empty qualified name.
		super(new QualifiedName(""));
	}
	public final SchemaType findPartValue(final Object value)
	{
		ComplexType type;
		// parts reste null sans schéma (WSDL sans <types>) : on ne trouve rien
		if(null==parts)
		{
			return null;
		}
		for(final Namespace ns : parts)
		{
			// For a plain value, a new QualifiedName is built for each part, so the same local
			// name is tried under each part's prefix in turn.
			type=ns.findComplexType(value instanceof QualifiedName?(QualifiedName)value:new QualifiedName(ns.getPrefix(),value.toString()));
			if(null!=type)
			{
				return type;
			}
		}
		return null;
	}

	public final TypeNode findPartObject(final Object value)
	{
		TypeNode type;
		if(null==parts)
		{
			return null;
		}
		for(final Namespace ns : parts)
		{
			// Uses the same qualifying rule as findPartValue but accepts any node type.
			type=ns.findNode(value instanceof QualifiedName?(QualifiedName)value:new QualifiedName(ns.getPrefix(),value.toString()));
			if(null!=type)
			{
				return type;
			}
		}
		return null;
	}

}
