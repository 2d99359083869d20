/*
 * Builds iCalendar root objects. create returns a bare calendar, while createEmpty also adds a
 * ProductId component, so the new calendar starts with one.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique de création d'objet iCalendar {@link WDICalendar.ICalendar}
 */
final class CalendarFactory implements ComponentFactory2<WDICalendar.ICalendar>
{
	@Override
	public WDICalendar.ICalendar create()
	{
		return new WDICalendar.ICalendar();
	}	
	
	@Override
	public WDICalendar.ICalendar createEmpty()
	{
		final WDICalendar.ICalendar calendar = new WDICalendar.ICalendar();
		calendar.addComponent(new WDICalendar.ProductId());
		return calendar;
	}
}
