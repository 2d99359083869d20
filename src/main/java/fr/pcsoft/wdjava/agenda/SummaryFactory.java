/*
 * Creates Summary components, blank or from iCalendar text with its computed configuration; the
 * agenda type argument is ignored.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique de création d'objet iCalendar {@link WDICalendar.Summary}
 */
final class SummaryFactory implements ComponentFactory<WDICalendar.Summary>
{
	@Override
	public WDICalendar.Summary create()
	{
		return new WDICalendar.Summary();
	}

	@Override
	public WDICalendar.Summary create(String data, AgendaType agendaType, AgendaConfig computeAgendaConfig)
	{
		return new WDICalendar.Summary(data, computeAgendaConfig);
	}
}
