package fr.pcsoft.wdjava.agenda;

/**
 * DescriptionFactory class
 */
final class DescriptionFactory implements ComponentFactory<WDICalendar.Description>
{
	/**
	 * Permet de créer un objet Description initialement vide.
	 * 
	 * @return L'objet créé.
	 * 
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create()
	 */
	@Override
	public WDICalendar.Description create()
	{
		return new WDICalendar.Description();
	}
	
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.AgendaType, fr.pcsoft.wdjava.agenda.AgendaConfig)
	 */
	@Override
	public WDICalendar.Description create( String inValue, AgendaType inType, AgendaConfig inConfig )
	{
		return new WDICalendar.Description( inValue, inConfig );
	}
}
