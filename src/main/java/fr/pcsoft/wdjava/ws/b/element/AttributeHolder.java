/*
 * Contract for nodes that collect Element2 objects as attributes.
 */
package fr.pcsoft.wdjava.ws.b.element;

public interface AttributeHolder {

	public void addAttribute(Element2 element);
}
