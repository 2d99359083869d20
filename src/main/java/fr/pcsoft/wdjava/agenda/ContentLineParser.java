package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.LineReader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Analyse les lignes de contenu d'un fichier iCalendar.
 */
final class ContentLineParser extends LineReader
{
	/**
	 * Chaînes constantes.
	 */
	private static final String[] constants = { decode( encode( "" ) ), decode( encode( "" ) ), decode( encode( "" ) ), decode( encode( "" ) ), decode( encode( "" ) ), };
	
	private CalendarVersion				version		= null;
	private final List<String>	openComponents	= new ArrayList<String>();
	
	/**
	 * Constructeur.
	 * @param inReader
	 */
	public ContentLineParser( Reader inReader )
	{
		super( inReader );
	}
	
	
	/**
	 * Donne la version du fichier iCalendar.
	 * @return La version du fichier ou <code>null</code> si aucune version n'a encore été lue.
	 */
	public final CalendarVersion getVersion()
	{
		return version;
	}
	
	
	/**
	 * Analyse la propriété iCalendar suivante.
	 * @param inInfo Reçoit le nom, la valeur et les paramètres de la propriété.
	 * @return <code>false</code> si la fin du flux est atteinte.
	 * @throws IOException
	 * @throws ICalendarParseException
	 */
	public boolean readProperty( ParseState inInfo ) throws IOException, ICalendarParseException
	{
		String line = readUnfoldedLine();
		if( line == null )
		{
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		int length = line.length();
		char escaped = '\0';
		String name		= null;
		String value	= null;
		boolean inQuotes = false;
		AgendaConfig config = null;
		String configName = null;
		

		for( int i = 0; i < length; ++i)
		{
			char c = line.charAt( i );
			
			if( escaped != '\0' )
			{
				if( escaped == '\\' )
				{
					if( c == '\\'
							|| ( c == '"' && version != CalendarVersion.V1_0 )
							|| ( c == ';' && version == CalendarVersion.V1_0 ) )
					{
						sb.append( c );
					}
					else if( c == 'n' || c == 'N' )
					{
						sb.append( constants[3] );
					}
					else
					{
						sb.append( escaped );
						sb.append( c );
					}
					escaped = '\0';
				}
				else if( escaped == '^' )
				{
					if( c == '^' )
					{
						sb.append( c );
					}
					else if( c == 'n')
					{
						sb.append( constants[3] );
					}
					else if( c == '\'' )
					{
						sb.append( '"' );
					}
					else
					{
						sb.append( escaped );
						sb.append( c );
					}
					escaped = '\0';
				}
				continue;
			}
			
			if( c == '\\' || ( c == '^' && version != CalendarVersion.V1_0 ) )
			{
				escaped = c;
				continue;
			}
			else if( ( c == ';' || c == ':' ) && !inQuotes )
			{
				if( name == null )
				{
					name = sb.toString();
				}
				else
				{
					String paramValue = sb.toString();
					if( version == CalendarVersion.V1_0 )
					{
						paramValue = StringUtils.normalizeParamValue( paramValue );
					}
					if( config == null )
					{
						config = new AgendaConfig();
					}
					config.add( configName, paramValue );
					configName = null;
				}
				sb.setLength( 0 );
				if( c == ':' )
				{
					value = ( i < line.length() - 1 ? line.substring( i + 1 ) : "" );
					// Mended: the value is the rest of the line; without this break a ':' or ';'
					// in the value (mailto:, RRULE parts) was read as more parameters.
					break;
				}
			}
			else if( c == ',' && !inQuotes && version != CalendarVersion.V1_0 )
			{
				if( config == null )
				{
					config = new AgendaConfig();
				}
				config.add( configName, sb.toString() );
				sb.setLength( 0 );
			}
			else if( c == '=' && configName == null )
			{
				configName = sb.toString();
				if( version == CalendarVersion.V1_0 )
				{
					configName = StringUtils.normalizeParamName( configName );
				}
				sb.setLength( 0 );
			}
			else if( c == '"' && version != CalendarVersion.V1_0 )
			{
				inQuotes = !inQuotes;
			}
			else
			{
				sb.append( c );
			}
		}
		
		if( name != null && value != null )
		{
			if( constants[2].equalsIgnoreCase( name ) )
			{
				openComponents.add( value.toUpperCase() );
			}
			else if( constants[0].equalsIgnoreCase( name ) )
			{
				int pos = openComponents.lastIndexOf( value.toUpperCase() );
				if( pos >= 0 )
				{
					openComponents.subList( pos, openComponents.size() ).clear();
				}
			}
			else if( constants[4].equalsIgnoreCase( name ) )
			{
				int pos = openComponents.indexOf( constants[1] );
				if( pos >= 0 && pos == openComponents.lastIndexOf( constants[1] ) && pos == openComponents.size() - 1 )
				{
					CalendarVersion version = CalendarVersion.get( value );
					if( version != null )
					{
						this.version = version;
						return readProperty( inInfo );
					}
				}
			}
			inInfo.location	= name;
			inInfo.title		= value;
			inInfo.data			= config;
			return true;
		}
		
		throw new ICalendarParseException( line, getLineNumber() );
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
			chars[i] = (char) ( c ^ ( key != 0 ? key != 1 ? key != 2 ? key != 3 ? 43 : 125 : 69 : 53 : 81 ) );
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
			chars[0] ^= 0x2b;
		}
		return chars;
	}
}
