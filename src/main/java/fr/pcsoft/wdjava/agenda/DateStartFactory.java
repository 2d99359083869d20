package fr.pcsoft.wdjava.agenda;

/**
 * DateStartFactory class
 */
final class DateStartFactory implements ComponentFactory<WDICalendar.DateStart>
{
	/**
	 * Permet de créer un objet DateStart initialement vide.
	 * 
	 * @return L'objet créé.
	 * 
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create()
	 */
	@Override
	public WDICalendar.DateStart create()
	{
		return new WDICalendar.DateStart();
	}
	
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.AgendaType, fr.pcsoft.wdjava.agenda.AgendaConfig)
	 */
	@Override
	public WDICalendar.DateStart create( String inValue, AgendaType inType, AgendaConfig inConfig )
	{
		return new WDICalendar.DateStart( inValue, inConfig );
	}
}
