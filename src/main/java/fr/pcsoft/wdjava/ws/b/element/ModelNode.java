/*
 * Base of ChoiceGroup and SequenceGroup. Each node keeps an optional name, a list of attribute
 * elements and a list of value maps, and both lists are created on the first add. release releases
 * every attribute and value map before it drops both lists.
 */
package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class ModelNode implements Releasable, AttributeHolder {
	private QualifiedName qname = null;
	private LinkedList<Element2> attributes=null;
	private LinkedList<ValueMap> valueMaps=null;

	protected ModelNode() {
		super();
	}

	/**
	 * Creates an empty map, attaches it and returns it so the caller can fill it through setMap.
	 */
	public final ValueMap newValueMap() {
		ValueMap map=new ValueMap();
		this.addValueMap(map);
		return map;
	}

	public void release() {
		this.qname=null;
		if (this.attributes!=null) {
			for(Releasable releasable:this.attributes) {
				releasable.release();
			}
			this.attributes.clear();
			this.attributes=null;
		}
		if (this.valueMaps!=null) {
			for(Releasable releasable:this.valueMaps) {
				releasable.release();
			}
			this.valueMaps.clear();
			this.valueMaps=null;
		}
	}

	public void addAttribute(Element2 element) {
		if (this.attributes==null) {
			this.attributes = new LinkedList<Element2>();
		}
		this.attributes.add(element);
	}

	public void addValueMap(ValueMap valueMap) {
		if (this.valueMaps==null) {
			this.valueMaps = new LinkedList<ValueMap>();
		}
		this.valueMaps.add(valueMap);
	}

	public final Iterator<ValueMap> getValueMaps() {
		// Like getAttributes, this returns null rather than an empty iterator when nothing was
		// added.
		return (valueMaps!=null?valueMaps.iterator():null);
	}

	public final Iterator<Element2> getAttributes() {
		return (this.attributes!=null?this.attributes.iterator():null);
	}

	public final void setQName(QualifiedName qname) {
		this.qname = qname;
	}

	public final QualifiedName getQName() {
		return this.qname;
	}
}
