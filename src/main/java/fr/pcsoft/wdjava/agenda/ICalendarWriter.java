package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.LineFoldingWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Ecrit un arbre de composants iCalendar sur un flux.
 */
final class ICalendarWriter extends LineFoldingWriter
{
	/**
	 * Chaînes constantes.
	 */
	private static final String[] strings = { 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), 
		decode( encode( "" ) ), };
	
	/**
	 * Expression régulière permettant de déterminer si la valeur doit être mise entre guillemets.
	 */
	private static final Pattern			quotedValuePattern	= Pattern.compile( decode( encode( "" ) ) );
	/**
	 * Expression régulière des séquences à remplacer dans les valeurs.
	 */
	private static final Pattern			unsafeCharPattern		= Pattern.compile( decode( encode( "" ) ) );
	
	/**
	 * Table contenant les valeurs des caractère à supprimer.
	 */
	private static final BitSet						controlCharMask			= new BitSet( 0x80 );
	static
	{
		BitSet controlChars = new BitSet(0x80);
		controlChars.set( 0, 0x1f );
		controlChars.set( 0x7f );
		controlChars.set( '\t', false );
		controlChars.set( '\n', false );
		controlChars.set( '\r', false );
		controlCharMask.or( controlChars );
	}
	
	/**
	 * Constructeur.
	 * @param writer
	 */
	public ICalendarWriter( Writer writer )
	{
		super( writer, 75 );
	}
	
	
	/**
	 * Ecrit un élément iCalendar sur le flux.
	 * @param propertyName Le nom de la propriété.
	 * @param config La configuration associée à la propriété.
	 * @param propertyValue La valeur de la propriété.
	 * @throws IOException
	 */
	private void writeContentLine( String propertyName, AgendaConfig config, String propertyValue ) throws IOException
	{
		// La valeur doit être nettoyée pour éviter de créer un fichier corrompu
		propertyValue = sanitizeValue( propertyValue );
		
		append( propertyName );
		if( config != null )
		{
			for( Map.Entry<String, List<String>> param : config )
			{
				final List<String> values = param.getValue();
				if( !values.isEmpty() )
				{
					append( ';' ).append( param.getKey() ).append( '=' );
	
					boolean first = true;
					for( String v : values )
					{
						if( !first )
						{
							append( ',' );
						}
						v = escapeValue( v );
						
						if( quotedValuePattern.matcher( v ).matches() )
						{
							append( '"' );
							append( v );
							append( '"' );						
						}
						else
						{
							append( v );
						}
						first = false;
					}
				}
			}
		}
		append( ':' );
		append( propertyValue );
		append(strings[2]);
	}
	
	/**
	 * Ecrit sur le flux le noeud de l'arbre contenant les composants iCalendar.
	 * @param node Le noeud.
	 * @param tzHolder Fuseau horaire courant.
	 * @throws IOException.
	 */
	private void writeComponent( ComponentNode node, TimeZoneHolder tzHolder ) throws IOException
	{
		writeBegin( node.getName() );
		
		if( node instanceof WDICalendar.ICalendar )
		{
			writeVersion();
		}
		
		// On enregistre les valeurs des propriétés possibles
		Iterator<?> versitIterator = node.componentsByType.iterator();
		while( versitIterator.hasNext() )
		{
			final List<AgendaElement>	versitList = (List<AgendaElement>) ( (Map.Entry<?, ?>) versitIterator.next() ).getValue();
			for( AgendaElement versitElement:versitList )
			{
				writeProperty( versitElement, tzHolder );
			}
		}
		
		// Ecriture des sous-composants
		Iterator<?> childIterator = node.childrenByType.iterator();
		while( childIterator.hasNext() )
		{
			final List<ComponentNode> childrenList = (List<ComponentNode>) ( (Map.Entry<?, ?>) childIterator.next() ).getValue();
			for( ComponentNode cn: childrenList)
			{
				writeComponent( cn, tzHolder );
			}
		}
		
		writeEnd( node.getName() );
	}

	/**
	 * Cette méthode sert à enlever les séquences indésirables de la valeur
	 * @param value
	 * @return
	 */
	private String escapeValue( String value )
	{
		return unsafeCharPattern.matcher( stripControlChars( value ).replace( '"', '\'' ) ).replaceAll( " " );
	}


	/**
	 * Supprime les caractères de contrôle.
	 * @param text Texte
	 * @return
	 */
	private String stripControlChars( String text )
	{
		StringBuilder cleanCharacters = null;
		for( int i = 0, length = text.length(); i < length; ++i )
		{
			final char c = text.charAt( i );
			if( controlCharMask.get( c ) )
			{
				if( cleanCharacters == null )
				{
					cleanCharacters = new StringBuilder( text.length() );
					cleanCharacters.append( text.substring( 0, i ) );
				}
				continue;
			}
			if( cleanCharacters != null )
			{
				cleanCharacters.append( c );
			}
		}
		return ( cleanCharacters != null ? cleanCharacters.toString() : text );
	}


	/**
	 * Commence un nouveau composant iCalendar.
	 * @param name Le nom du composant.
	 * @throws IOException
	 */
	private void writeBegin( String name ) throws IOException
	{
		writeLine( strings[3], name );
	}
	

	/**
	 * @param value
	 * @return
	 */
	private String sanitizeValue( String value )
	{
		if( value == null )
		{
			value = "";
		}
		else
		{
			value = replaceUnsafe( value );
		}
		return value;
	}


	/**
	 * @param value
	 * @return
	 */
	private String replaceUnsafe( String value )
	{
		return unsafeCharPattern.matcher( value ).replaceAll( strings[1] );
	}


	/**
	 * Ecrit une ligne sur le flux.
	 * @param name Le nom de la propriété.
	 * @param value
	 * @throws IOException
	 */
	private void writeLine( String name, String value ) throws IOException
	{
		writeContentLine( name, null, value );
	}
	
	
	/**
	 * Enregistre l'arbre iCalendar sur le flux.
	 * @param root La racine de l'arbre.
	 * @throws IOException
	 */
	public final void write( WDICalendar.ICalendar root ) throws IOException
	{
		writeComponent( root, new TimeZoneHolder() );
	}
	
	
	/**
	 * Ecrit la ligne indiquant la version du format.
	 * @throws IOException
	 */
	private void writeVersion() throws IOException
	{
		writeLine( strings[0], CalendarVersion.V2_0.getVersion() );
	}

				
	/**
	 * Enregistre la fin d'un composant iCalendar.
	 * @param inName Le nom du composant.
	 * @throws IOException
	 */
	private void writeEnd( String inName ) throws IOException
	{
		writeLine( strings[4], inName );
	}
	
	
	/**
	 * Enregistre les propriétés iCalendar.
	 * @param element
	 * @param tzHolder Conteneur du fuseau horaire.
	 * @throws IOException
	 */
	private void writeProperty( AgendaElement element, TimeZoneHolder tzHolder ) throws IOException
	{
		writeContentLine( element.getPropertyName(), element.computeConfig( tzHolder ), element.serialize() );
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
			chars[i] = (char) ( c ^ ( key != 0 ? key != 1 ? key != 2 ? key != 3 ? 25 : 86 : 117 : 32 : 80 ) );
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
			chars[0] ^= 0x19;
		}
		return chars;
	}
}
