/*
 * Builds WDWSRequeteJNI objects for the allocation framework, either fresh or from an existing id,
 * each by a direct constructor call.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WsRequeteAllocator implements Allocator<WDWSRequeteJNI> {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDWSRequeteJNI createFromId(long idWoside) {
		return new WDWSRequeteJNI(idWoside);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final WDWSRequeteJNI create() {
		return new WDWSRequeteJNI();
	}
}
