/*
 * Base for single-valued text properties that use the shared string converter. The value defaults
 * to an empty string, and the property counts as empty whenever its text is empty, so one left at
 * its default is empty.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

abstract class StringProperty extends SingleValue<String>
{
	protected StringProperty()
	{
	}

	@Override
	protected void writeTo(WDObjet wdObjet)
	{
		final EWDPropriete p = getProperty();
		if (p != null)
		{
			// Skipped when no target property is mapped.
			wdObjet.setProp(p, getValue());
		}
	}

	@Override
	public void readFrom(WDObjet wdObjet)
	{
		setValue(wdObjet.getString());
	}

	public StringProperty(String name, AgendaConfig data)
	{
		super(name, data);
	}

	@Override
	public boolean isEmpty()
	{
		return StringUtils.isEmpty(getValue());
	}

	@Override
	protected String createDefault()
	{
		return "";
	}

	@Override
	protected ValueConverter<String> getConverter()
	{
		return WDICalendar.STRING_CONVERTER;
	}
}
