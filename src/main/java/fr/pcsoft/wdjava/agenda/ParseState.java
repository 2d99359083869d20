package fr.pcsoft.wdjava.agenda;

final class ParseState
{
	public String		location	= null;
	public String		title		= null;

	/**
	 * Données associées à l'élément de contenu iCalendar.
	 */
	public AgendaConfig	data		= null;

	public final void reset()
	{
		location = null;
		title = null;
		data = null;
	}
}
