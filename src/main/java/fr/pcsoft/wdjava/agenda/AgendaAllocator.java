/*
 * Allocator whose create call returns a new default-constructed WDAgenda each time.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class AgendaAllocator implements Allocator<WDAgenda>
{
	@Override
	public WDAgenda create()
	{
		return new WDAgenda();
	}
}
