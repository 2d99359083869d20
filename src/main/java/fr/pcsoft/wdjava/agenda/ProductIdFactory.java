/*
 * Creates ProductId components, blank or from iCalendar text with its configuration; the agenda
 * type is ignored.
 */
package fr.pcsoft.wdjava.agenda;

final class ProductIdFactory implements ComponentFactory<WDICalendar.ProductId>
{
	@Override
	public WDICalendar.ProductId create()
	{
		return new WDICalendar.ProductId();
	}

	@Override
	public WDICalendar.ProductId create(String data, AgendaType agendaType, AgendaConfig computeAgendaConfig)
	{
		return new WDICalendar.ProductId(data, computeAgendaConfig);
	}
}
