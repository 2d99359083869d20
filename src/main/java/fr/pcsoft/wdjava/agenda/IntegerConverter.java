package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.TypeConverter;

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
		return TypeConverter.parseInteger(WDICalendar.unescape(value));
	}
}
