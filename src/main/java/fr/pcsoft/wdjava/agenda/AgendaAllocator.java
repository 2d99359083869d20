package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.allocation.Instanciator;

final class AgendaAllocator implements Instanciator<WDAgenda>
{
	@Override
	public WDAgenda create()
	{
		return new WDAgenda();
	}
}
