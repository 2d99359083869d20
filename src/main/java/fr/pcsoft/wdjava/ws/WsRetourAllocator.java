/*
 * Builds WDWSRetourJNI objects for the allocation framework, either fresh or from an existing id,
 * each by a direct constructor call.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WsRetourAllocator implements Allocator<WDWSRetourJNI> {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDWSRetourJNI create() {
		return new WDWSRetourJNI();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final WDWSRetourJNI createFromId(long idWoside) {
		return new WDWSRetourJNI(idWoside);
	}
}
