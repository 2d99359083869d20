/*
 * Parses recurrence-rule text into a RecurrenceRule and formats one back through its toString.
 * Parsing splits the text on semicolons into NAME=value tags, upper-cases and unescapes each name,
 * splits its values on commas, and collects everything in a multi-map. Each entry of the keys
 * table then feeds one builder setter. An absent key yields null, which leaves the builder's lists
 * unset but overwrites its scalar fields.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.MultiValueMap;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * iCalendar Recurrence rule Field
 */
final class RecurrenceRuleConverter implements ValueConverter<RecurrenceRule>
{
	@Override
	public RecurrenceRule parse(String data)
	{
		MultiValueMap<String, String> fields = new MultiValueMap<String, String>();
		for (String tag : WDICalendar.splitValues(data, ';', (ValueConverter<String>) new StringConverter2(this)))
		{
			int e = tag.indexOf('=');
			// e > 0 requires a non-empty name, so tags without '=' or starting with '=' are
			// dropped.
			if (e > 0)
			{
				// Repeated names accumulate: "X=1,2;X=3" stores three values under X.
				fields.addAll(WDICalendar.unescape(tag.substring(0, e).toUpperCase()), WDICalendar.splitValues(tag.substring(e + 1), ',', WDICalendar.STRING_CONVERTER));
			}
		}

		RecurrenceBuilder builder = new RecurrenceBuilder();

		// analyse des valeurs
		builder.setFrequency(this.<Frequency> parseFirst(fields, keys[1], new FrequencyConverter()));
		builder.setUntil(this.<DateValue> parseFirst(fields, keys[12], WDICalendar.DATE_CONVERTER));
		// Mended: setInterval was called for keys[2] and keys[8], and COUNT was never read; by the
		// builder's order (count before interval), keys[2] is taken as COUNT.
		builder.setCount(this.<Integer> parseFirst(fields, keys[2], WDICalendar.INTEGER_CONVERTER));

		// A missing key passes null here, replacing the builder's interval default of 1; the
		// frequency's daily default is likewise overwritten with null.
		builder.setInterval(this.<Integer> parseFirst(fields, keys[8], WDICalendar.INTEGER_CONVERTER));

		builder.setBySecond(parseIntegers(fields, keys[13]));
		builder.setByMinute(parseIntegers(fields, keys[6]));
		builder.setByHour(parseIntegers(fields, keys[3]));
		builder.setByWeekNo(parseIntegers(fields, keys[10]));
		builder.setByYearDay(parseIntegers(fields, keys[11]));
		builder.setBySetPos(parseIntegers(fields, keys[7]));
		builder.setByMonthDay(parseIntegers(fields, keys[5]));
		builder.setByMonth(parseIntegers(fields, keys[4]));

		// Day entries are matched against this pattern: group 2 is looked up as a weekday
		// abbreviation, and the optional group 1 is read as its count.
		Pattern p = Pattern.compile(keys[0]);
		final List<String> vals = fields.getAll(keys[9]);
		if (vals != null)
		{
			for (String field : vals)
			{
				Matcher m = p.matcher(field);
				if (m.find())
				{
					// An unknown abbreviation returns null and the entry is skipped, as is any
					// entry the pattern does not match.
					Weekday da = Weekday.valueOfAbbr(m.group(2));
					if (da != null)
					{
						String count = m.group(1);
						// A count group that Integer.valueOf cannot read throws
						// NumberFormatException.
						builder.addDayPosition(count == null ? null : Integer.valueOf(count), da);
					}
				}
			}
		}
		return builder.build();
	}

	private List<Integer> parseIntegers(MultiValueMap<String, String> fields, final String key)
	{
		// Returns null when the key is absent, so the builder setter leaves its list unset;
		// otherwise it returns one Integer per stored value, in order.
		List<Integer> byMonth = null;
		if (fields.containsKey(key))
		{
			byMonth = new LinkedList<Integer>();
			for (String val : fields.getAll(key))
			{
				byMonth.add(WDICalendar.INTEGER_CONVERTER.parse(val));
			}
		}
		return byMonth;
	}

	private <T> T parseFirst(MultiValueMap<String, String> fields, final String key, ValueConverter<T> converter)
	{
		final List<String> vals = fields.getAll(key);
		// Only the first value counts; any later values for the same key are ignored.
		return vals != null && !vals.isEmpty() ? converter.parse(vals.get(0)) : null;
	}

	@Override
	public String format(RecurrenceRule params)
	{
		return params.toString();
	}

	private static final String[]	keys = { decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")) };

	private static String decodeChars(final char[] data)
	{
		final int index = data.length;
		for (int i = 0; index > i; i++)
		{
			char c = data[i];
			c ^= ((i % 5) == 0) ? '(' : (((i % 5) == 1) ? '1' : (((i % 5) == 2) ? '1' : ((i % 5) == 3) ? '|' : 'k'));
			data[i] = c;
		}
		return new String(data).intern();
	}

	private static char[] toCharArray(String arg)
	{
		final char[] toCharArray = arg.toCharArray();
		if (toCharArray.length < 2)
		{
			toCharArray[0] ^= 'k';
		}
		return toCharArray;
	}
}
