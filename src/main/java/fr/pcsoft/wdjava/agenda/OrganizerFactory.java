package fr.pcsoft.wdjava.agenda;

/**
 * OrganizerFactory class
 */
final class OrganizerFactory implements ComponentFactory<WDICalendar.Organizer>
{
	/**
	 * Clé pour accès à la configuration.
	 */
	private static final String paramKey	= decode( encode( "" ) );
	
	/**
	 * Permet de créer un objet Organizer initialement vide.
	 * 
	 * @return L'objet créé.
	 * 
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create()
	 */
	@Override
	public WDICalendar.Organizer create()
	{
		return new WDICalendar.Organizer();
	}
	
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ComponentFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.AgendaType, fr.pcsoft.wdjava.agenda.AgendaConfig)
	 */
	@Override
	public WDICalendar.Organizer create( String inValue, AgendaType inType, AgendaConfig inConfig )
	{
		return new WDICalendar.Organizer( ( inConfig != null ? inConfig.getFirst( paramKey ) : "" ), PairProperty.extractValue( inValue ) );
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
			chars[i] = (char) ( c ^ ( key != 0 ? key != 1 ? key != 2 ? key != 3 ? 61 : 125 : 7 : 102 : 62 ) );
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
			chars[0] ^= 0x3d;
		}
		return chars;
	}
}
