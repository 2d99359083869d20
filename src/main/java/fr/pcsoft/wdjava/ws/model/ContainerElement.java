/*
 * Holds an ordered list of WsNode children under a qualified name, plus a completion flag set from
 * within the package. Children arrive only through createChild, which makes this container their
 * owner and appends them, so index order is creation order. The list is created lazily: a
 * container without children reports a count of 0, a null iterator and a null child. dispose
 * returns the container to that state.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.Iterator;
import java.util.LinkedList;

public class ContainerElement extends WsChildNode
{
	private LinkedList<WsNode> children=null;
	private boolean complete=false;

	public final WsNode getChild(final int index)
	{
		// Negative or out-of-range indices return null instead of throwing.
		if(children != null && index >= 0 && index < children.size())
		{
			return children.get(index);
		}
		return null;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		if(children != null)
		{
			for(final WsNode wn : children)
			{
				wn.dispose();
			}
			children.clear();
			children=null;
		}
	}

	public Iterator<WsNode> iterateChildren()
	{
		if(children != null)
		{
			// Returns null, not an empty iterator, when there are no children, so callers must
			// check.
			return children.iterator();
		}
		return null;
	}

	final WsNode createChild(final String name)
	{
		final WsNode wn=new WsNode(name);
		wn.setOwner(this);
		addChild(wn);
		return wn;
	}

	public final boolean isComplete()
	{
		return complete;
	}

	public ContainerElement(final QualifiedName ql)
	{
		super(ql);
	}

	final void setComplete(final boolean complete)
	{
		this.complete=complete;
	}

	public final int getChildCount()
	{
		return null!=children?children.size():0;
	}

	private final void addChild(final WsNode node)
	{
		if(null==this.children)
		{
			this.children=new LinkedList<WsNode>();
		}
		this.children.add(node);
	}

}
