/*
 * Maps iCalendar integer text to Integer and back; parsing unescapes the text first, and
 * formatting uses plain toString.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Convertisseur des valeurs entières iCalendar.
 */
final class IntegerConverter implements ValueConverter<Integer>
{
	@Override
	public String format(Integer value)
	{
		return value.toString();
	}

	@Override
	public Integer parse(String value)
	{
		return fr.pcsoft.wdjava.core.ValueConverter.toInt(WDICalendar.unescape(value));
	}
}
