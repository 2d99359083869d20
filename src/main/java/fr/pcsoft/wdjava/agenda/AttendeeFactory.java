package fr.pcsoft.wdjava.agenda;

/**
 * AttendeeFactory class
 */
final class AttendeeFactory implements ComponentFactory<WDICalendar.Attendee>
{
	/**
	 * Clé pour accès à la configuration.
	 */
	private static final String paramKey	= decode( encode( "" ) );
	
	
	/**
	 * Permet de créer un objet Attendee initialement vide.
	 * 
	 * @return L'objet créé.
	 * 
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create()
	 */
	@Override
	public WDICalendar.Attendee create()
	{
		return new WDICalendar.Attendee();
	}
	
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.AgendaType, fr.pcsoft.wdjava.agenda.AgendaConfig)
	 */
	@Override
	public WDICalendar.Attendee create( String inValue, AgendaType inType, AgendaConfig inConfig )
	{
		return new WDICalendar.Attendee( ( inConfig != null ? inConfig.getFirst( paramKey ) : "" ), PairProperty.extractValue( inValue ) );
	}
	
	
	/**
	 * Déchiffre une chaîne constante.
	 */
	private static String decode( char[] chars )
	{
		int length = chars.length;
		for( int i = 0; length > i; i++ )
		{
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) ( c ^ ( key != 0 ? key != 1 ? key != 2 ? key != 3 ? 126 : 123 : 85 : 47 : 90 ) );
		}
		return new String( chars ).intern();
	}
	
	
	/**
	 * Prépare les caractères d'une chaîne constante.
	 */
	private static char[] encode( String s )
	{
		char[] chars = s.toCharArray();
		if( chars.length < 2 )
		{
			chars[0] ^= 0x7e;
		}
		return chars;
	}
}
