/*
 * Base for single-valued integer properties. Values go through the shared integer converter,
 * default to 0, and are never reported empty.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

abstract class IntegerProperty extends SingleValue<Integer>
{
	protected IntegerProperty(String name, AgendaConfig data)
	{
		super(name, data);
	}

	public IntegerProperty()
	{
	}

	@Override
	protected void writeTo(WDObjet wdObjet)
	{
		final EWDPropriete p = getProperty();
		if (p != null)
		{
			// Writes only when a target property is mapped; the boxed value is unboxed with
			// intValue.
			wdObjet.setProp(p, getValue().intValue());
		}
	}

	@Override
	protected ValueConverter<Integer> getConverter()
	{
		return WDICalendar.INTEGER_CONVERTER;
	}

	@Override
	protected Integer createDefault()
	{
		return 0;
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}
}
