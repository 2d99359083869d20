/*
 * Creates Priority components, blank or from iCalendar text with its configuration; the agenda
 * type is ignored.
 */
package fr.pcsoft.wdjava.agenda;

final class PriorityFactory implements ComponentFactory<WDICalendar.Priority>
{

	@Override
	public WDICalendar.Priority create(String data, AgendaType agendaType, AgendaConfig computeAgendaConfig)
	{
		return new WDICalendar.Priority(data, computeAgendaConfig);
	}

	@Override
	public WDICalendar.Priority create()
	{
		return new WDICalendar.Priority();
	}

}
