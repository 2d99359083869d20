package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Construit l'arbre des composants iCalendar à partir des éléments lus.
 */
final class CalendarTreeBuilder
{
	/**
	 * Chaînes constantes.
	 */
	private static final String[] strings = { 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), 
		decode( encode( "" ) ) };
	
	CalendarVersion										version						= null;
	List<WDICalendar.ICalendar>	components				= new LinkedList<WDICalendar.ICalendar>();
	
	// Composant racine courant et pile des composants ouverts
	WDICalendar.ICalendar current		= null;
	private Stack<ComponentNode>					stack							= new Stack<ComponentNode>();
	// Composants inconnus en attente de leur fin
	private Stack<String> pendingStack	= null;
	
	/**
	 * Permet de résoudre les raccourcis éventuellement définis dans la configuration en fonction du type de propriété.
	 * @param config Configuration iCalendar
	 */
	private void resolveParameters( AgendaConfig config )
	{
		List<String> params = config.getAll( null );
		if( params != null && !params.isEmpty() )
		{
			for( String param : params )
			{
				config.add( ( AgendaType.get( param )!=null ? strings[5] : ValueTypes.get( param ) != null ? strings[3] : strings[4] ), param );
			}
			config.remove( null );
		}
	}
	
	/**
	 * Ajoute une propriété iCalendar.
	 * @param inName
	 * @param propertyValue
	 * @param config
	 */
	public final void addProperty( String inName, String propertyValue, AgendaConfig config )
	{
		if( hasPendingComponents() )
		{
			return;
		}
		
		Class cls = WDICalendar.getPropertyClass( inName );
		if( cls != null )
		{
			if( config != null )
			{
				resolveParameters( config );
			}
			
			ComponentNode parent	= null;
			final AgendaType type	= ( config != null ? config.getType() : null );
			if( !stack.isEmpty() )
			{
				parent = stack.peek();
			}
			DebugLog.assertNotNull( parent, strings[6] );
			if( parent != null )
			{
				AgendaElement element = WDICalendar.getPropertyFactory( cls ).create( propertyValue, type, config );
				if( element != null )
				{
					parent.attachComponent( element );
				}
			}
		}
	}
	
	
	/**
	 * Cette méthode est appelée lorsqu'un composant iCalendar se termine.
	 * @param inName
	 */
	public final void endComponent( String inName )
	{
		Class cls = WDICalendar.getComponentClass( inName );
		if( cls != null )
		{
			ComponentNode node = null;
			// Une fin sans composant ouvert de ce type est ignorée
			for( ComponentNode open : stack )
			{
				if( open.getClass().equals( cls ) )
				{
					node = open;
				}
			}
			if( node != null )
			{
				do 
				{
					node = stack.pop();
				}
				while( node != null && !node.getClass().equals( cls ) );
			}

			DebugLog.assertNotNull( node, strings[2] );
		}
		else
		{
			String pendingCompo = null; 
			if( pendingStack != null )
			{
				do
				{
					pendingCompo = pendingStack.isEmpty() ? null : pendingStack.pop();
				}
				while( pendingCompo != null && !pendingCompo.equalsIgnoreCase( inName ) );
			}
			DebugLog.assertNotNull( (Object) pendingCompo, strings[2] );
		}
	}
	
	
	/**
	 * Commence un nouveau composant iCalendar.
	 * @param inName
	 */
	public final void beginComponent( String inName )
	{
		// Tant qu'aucun composant racine n'est en cours, seul le composant attendu est pris en compte
		if( current==null && !strings[0].equalsIgnoreCase( inName ) )
		{
			return;
		}
		
		Class nodeClass = WDICalendar.getComponentClass( inName );
		if( nodeClass != null )
		{
			// Si l'un de ces composant est en pause, on attend qu'il soit terminé
			if( hasPendingComponents() )
			{
				return;
			}
			
			ComponentNode parent = null;
			if( !stack.isEmpty() )
			{
				parent = stack.peek();
			}
			
			final ComponentFactory2<? extends ComponentNode> factory = WDICalendar.getComponentFactory( nodeClass );
			
			final ComponentNode node = factory.create();
			stack.push( node );
			
			
			if( parent == null )
			{
				DebugLog.assertInstanceOf( node, WDICalendar.ICalendar.class, strings[1] );
				current = (WDICalendar.ICalendar)node;
				components.add( current );
			}
			else
			{
				parent.addChild( node );
			}
		}
		else
		{
			// Il s'agit d'un composant inconnu, on le place à la case "pause"
			if( pendingStack == null )
			{
				pendingStack = new Stack<String>();
			}
			pendingStack.push( inName );
		}
	}
	
	
	/**
	 * @return <code>true</code> si des composants inconnus sont en attente de leur fin.
	 */
	private boolean hasPendingComponents()
	{
		return pendingStack!=null && !pendingStack.isEmpty();
	}


	/**
	 * Constructeur.
	 */
	CalendarTreeBuilder()
	{
		super();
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
			chars[i] = (char) ( c ^ ( key != 0 ? key != 1 ? key != 2 ? key != 3 ? 12 : 107 : 108 : 78 : 84 ) );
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
			chars[0] ^= 0xc;
		}
		return chars;
	}
}
