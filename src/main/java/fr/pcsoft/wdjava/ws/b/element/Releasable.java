/*
 * Contract for model objects that release children and drop references.
 */
package fr.pcsoft.wdjava.ws.b.element;

public interface Releasable {
	public void release();
}
