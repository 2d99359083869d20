package fr.pcsoft.wdjava.agenda;

/**
 * RecurrenceRuleFactory class
 */
final class RecurrenceRuleFactory implements ComponentFactory<WDICalendar.RecurrenceRule>
{
	/**
	 * Permet de créer un objet RecurrenceRule initialement vide.
	 * 
	 * @return L'objet créé.
	 * 
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create()
	 */
	@Override
	public WDICalendar.RecurrenceRule create()
	{
		return new WDICalendar.RecurrenceRule();
	}
	
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.AgendaType, fr.pcsoft.wdjava.agenda.AgendaConfig)
	 */
	@Override
	public WDICalendar.RecurrenceRule create( String inValue, AgendaType inType, AgendaConfig inConfig )
	{
		return new WDICalendar.RecurrenceRule( inValue, inConfig );
	}
}
