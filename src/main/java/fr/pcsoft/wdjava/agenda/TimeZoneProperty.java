/*
 * Single-valued date property that carries its time zone as a parameter. computeConfig stores the
 * holder's zone ID under propertyKey before the base config is built. writeTo reads that parameter
 * back to render the date in the matching zone, falling back to the JVM default zone when none is
 * set. The value defaults to the current instant, and the property is never reported empty.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DateUtils;

import java.util.Date;
import java.util.TimeZone;

abstract class TimeZoneProperty extends SingleValue<DateValue>
{
	protected TimeZoneProperty(String name, AgendaConfig data)
	{
		super(name, data);
	}

	protected TimeZoneProperty()
	{
		super();
	}

	@Override
	public void readFrom(WDObjet wdObjet)
	{
		setValue(new DateValue(fr.pcsoft.wdjava.core.ValueConverter.toDate(wdObjet, true, false)));
	}

	@Override
	protected void writeTo(WDObjet wdObjet)
	{
		if (getProperty() != null)
		{
			// With no config the ID is "", which selects TimeZone.getDefault(); a stored ID such
			// as "Europe/Paris" is resolved through DateUtils.getTimeZone instead.
			final String tz = config != null ? config.getFirst(propertyKey) : "";
			wdObjet.setProp(getProperty(), getValue().toString(StringUtils.isEmpty(tz) ? TimeZone.getDefault() : DateUtils.getTimeZone(tz)));
		}
	}

	@Override
	protected DateValue createDefault()
	{
		return new DateValue(new Date());
	}

	@Override
	public AgendaConfig computeConfig(TimeZoneHolder timeZoneHolder)
	{
		// The holder's zone is read unconditionally, so the holder and its time zone must be
		// non-null.
		setParameter(propertyKey, timeZoneHolder.getTimeZone().getID());
		return super.computeConfig(timeZoneHolder);
	}

	@Override
	protected ValueConverter<DateValue> getConverter()
	{
		return WDICalendar.DATE_CONVERTER;
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	private static final String propertyKey = decodeChars(toCharArray(""));

	private static char[] toCharArray(String l)
	{
		final char[] toCharArray = l.toCharArray();
		if (toCharArray.length < 2)
		{
			toCharArray[0] ^= '9';
		}
		return toCharArray;
	}

	private static String decodeChars(final char[] data)
	{
		final int index = data.length;
		for (int i = 0; index > i; i++)
		{
			char c = data[i];
			c ^= ((i % 5) == 0) ? 'L' : (((i % 5) == 1) ? 't' : (((i % 5) == 2) ? 'i' : ((i % 5) == 3) ? 'L' : '9'));
			data[i] = c;
		}
		return new String(data).intern();
	}

}
