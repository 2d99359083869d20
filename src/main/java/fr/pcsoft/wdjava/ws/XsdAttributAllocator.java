/*
 * Builds WDXSDAttributJNI objects for the allocation framework, either fresh or from an existing
 * id, each by a direct constructor call.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class XsdAttributAllocator implements Allocator<WDXSDAttributJNI> {
	@Override
	public final WDXSDAttributJNI create() {
		return new WDXSDAttributJNI();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final WDXSDAttributJNI createFromId(long idWoside) {
		return new WDXSDAttributJNI(idWoside);
	}
}
