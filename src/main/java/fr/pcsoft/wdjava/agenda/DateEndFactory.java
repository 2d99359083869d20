/*
 * Creates DateEnd components, either blank or from iCalendar text plus its computed configuration;
 * the agenda type argument is not used.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique de création d'objet iCalendar {@link WDICalendar.DateEnd}
 */
final class DateEndFactory implements ComponentFactory<WDICalendar.DateEnd>
{

	@Override
	public WDICalendar.DateEnd create(String data, AgendaType agendaType, AgendaConfig computeAgendaConfig)
	{
		return new WDICalendar.DateEnd(data, computeAgendaConfig);
	}

	@Override
	public WDICalendar.DateEnd create()
	{
		return new WDICalendar.DateEnd();
	}
}
