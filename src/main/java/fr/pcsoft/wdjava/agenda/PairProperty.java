/*
 * Single-valued property holding a key/value pair; the constructor takes a summary as the key and
 * a time zone as the value. Values are parsed and formatted through the shared key-value
 * converter. When a key is present, computeConfig records it as a parameter before the base
 * configuration is built. toString joins the filled parts, with a tab between them when both
 * exist.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class PairProperty extends SingleValue<KeyValue>
{
	protected PairProperty()
	{
		super();
	}

	public PairProperty(String summary, String timeZone)
	{
		value = new KeyValue(summary, timeZone);
	}

	@Override
	public boolean isEmpty()
	{
		// Empty only when there is no pair or both parts are empty; one filled part is enough to
		// make the property non-empty.
		return value == null || (StringUtils.isEmpty(value.getKey()) && StringUtils.isEmpty(value.getValue()));
	}

	@Override
	protected void writeTo(WDObjet ev)
	{
		final EWDPropriete p = getProperty();
		if (p != null)
		{
			ev.setProp(p, toString());
		}
	}

	@Override
	public void readFrom(WDObjet wdObjet)
	{
		value = WDICalendar.KEY_VALUE_CONVERTER.parse(wdObjet.getString());
	}

	@Override
	protected KeyValue createDefault()
	{
		// The default is no pair at all, which isEmpty reports as empty.
		return null;
	}

	@Override
	protected ValueConverter<KeyValue> getConverter()
	{
		return WDICalendar.KEY_VALUE_CONVERTER;
	}

	private static final String[] keys = { decodeChars(toCharArray("")), decodeChars(toCharArray("")) };

	private static char[] toCharArray(String arg)
	{
		final char[] toCharArray = arg.toCharArray();
		if (toCharArray.length < 2)
		{
			toCharArray[0] ^= '*';
		}
		return toCharArray;
	}

	private static String decodeChars(final char[] data)
	{
		final int index = data.length;
		for (int i = 0; index > i; i++)
		{
			char c = data[i];
			c ^= ((i % 5) == 0) ? '3' : (((i % 5) == 1) ? '7' : (((i % 5) == 2) ? '{' : ((i % 5) == 3) ? '\b' : '*'));
			data[i] = c;
		}
		return new String(data).intern();
	}

	@Override
	public AgendaConfig computeConfig(TimeZoneHolder p)
	{
		if (value != null && !StringUtils.isEmpty(value.getKey()))
		{
			// The key is added as a parameter only when it is non-empty; the base computeConfig
			// then runs in every case.
			setParameter(keys[1], value.getKey());
		}
		return super.computeConfig(p);
	}

	@Override
	public String toString()
	{
		if (value != null)
		{
			final String summary = value.getKey();
			final String tz = value.getValue();
			final boolean tzFilled = !StringUtils.isEmpty(tz);
			final boolean summaryFilled = !StringUtils.isEmpty(summary);
			// Example: key "Meeting" and value "Europe/Paris" give "Meeting\tEurope/Paris"; a
			// single filled part is returned alone, and neither gives "".
			if (tzFilled && summaryFilled)
			{
				return summary + '\t' + tz;
			}
			if (tzFilled)
			{
				return tz;
			}
			if (summaryFilled)
			{
				return summary;
			}
		}
		return "";
	}

	protected static String extractValue(String value)
	{
		value = WDICalendar.unescape(value);
		// The pattern is compiled on each call; on a match, group 1 is returned, otherwise the
		// whole unescaped text.
		final Matcher m = Pattern.compile(keys[0]).matcher(value);
		return m.find() ? m.group(1) : value;
	}

}
