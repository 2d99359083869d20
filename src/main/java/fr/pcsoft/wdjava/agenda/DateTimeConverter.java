/*
 * Converts date values to and from iCalendar text, formatting each value in its own time zone.
 */
package fr.pcsoft.wdjava.agenda;

final class DateTimeConverter implements ValueConverter<DateValue>
{
	@Override
	public DateValue parse(String value)
	{
		return DateValue.parse(value);
	}

	@Override
	public String format(DateValue value)
	{
		return value.format(value.getTimeZone(), false);
	}
}
