/*
 * Lets the allocation framework build WDWSClientJNI objects, either new or bound to an existing
 * id, by forwarding to the matching constructor.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

/**
 * Allocator d'un client d'un WebService Web.
 *
 */
final class WsClientAllocator implements Allocator<WDWSClientJNI> {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDWSClientJNI createFromId(long idWoside) {
		return new WDWSClientJNI(idWoside);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final WDWSClientJNI create() {
		return new WDWSClientJNI();
	}
}
