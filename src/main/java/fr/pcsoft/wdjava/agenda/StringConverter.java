/*
 * Converter for text fields: parse unescapes iCalendar text and format escapes it.
 */
package fr.pcsoft.wdjava.agenda;

final class StringConverter implements ValueConverter<String>
{

	@Override
	public String parse(String value)
	{
		return WDICalendar.unescape(value);
	}

	@Override
	public String format(String aValue)
	{
		return WDICalendar.escape(aValue);
	}
}
