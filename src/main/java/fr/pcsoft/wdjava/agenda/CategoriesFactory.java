package fr.pcsoft.wdjava.agenda;

/**
 * CategoriesFactory class
 */
final class CategoriesFactory implements ComponentFactory<WDICalendar.Categories>
{
	/**
	 * Permet de créer un objet Categories initialement vide.
	 * 
	 * @return L'objet créé.
	 * 
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create()
	 */
	@Override
	public WDICalendar.Categories create()
	{
		return new WDICalendar.Categories();
	}
	
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.AgendaType, fr.pcsoft.wdjava.agenda.AgendaConfig)
	 */
	@Override
	public WDICalendar.Categories create( String inValue, AgendaType inType, AgendaConfig inConfig )
	{
		return new WDICalendar.Categories( inValue, inConfig );
	}
}
