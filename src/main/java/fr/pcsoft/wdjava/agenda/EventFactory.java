/*
 * Creates event components. createEmpty prepares a new event with a Uid and a DateTimeStamp
 * component already added, whereas create leaves the event bare.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique de création d'objet iCalendar {@link WDICalendar.Event}
 */
final class EventFactory implements ComponentFactory2<WDICalendar.Event>
{
	@Override
	public WDICalendar.Event create()
	{
		return new WDICalendar.Event();
	}

	@Override
	public WDICalendar.Event createEmpty()
	{
		final WDICalendar.Event calendar = new WDICalendar.Event();
		calendar.addComponent(new WDICalendar.Uid());
		calendar.addComponent(new WDICalendar.DateTimeStamp());
		return calendar;
	}
}
