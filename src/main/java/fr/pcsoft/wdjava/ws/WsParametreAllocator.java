/*
 * Builds WDWSParametreJNI objects for the allocation framework: create() uses the no-argument
 * constructor, and createFromId passes the given id to the other one.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WsParametreAllocator implements Allocator<WDWSParametreJNI> {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDWSParametreJNI create() {
		return new WDWSParametreJNI();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final WDWSParametreJNI createFromId(long idWoside) {
		return new WDWSParametreJNI(idWoside);
	}
}
