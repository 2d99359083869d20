/*
 * Creates Uid components, blank or from iCalendar text with its computed configuration; the agenda
 * type argument is ignored.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique de création d'objet iCalendar {@link WDICalendar.Uid}
 */
final class UidFactory implements ComponentFactory<WDICalendar.Uid>
{

	@Override
	public WDICalendar.Uid create()
	{
		return new WDICalendar.Uid();
	}

	@Override
	public WDICalendar.Uid create(String data, AgendaType agendaType, AgendaConfig computeAgendaConfig)
	{
		return new WDICalendar.Uid(data, computeAgendaConfig);
	}
}
