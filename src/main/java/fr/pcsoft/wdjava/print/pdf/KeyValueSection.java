/*
 * Writes a dictionary pairing a name with a FontEncoding's value: two fixed lines, then the name,
 * then the string returned by the encoding's getValue. Both parts are set once in the constructor
 * and cleared by reset, so the section must be written before it is reset.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;

public class KeyValueSection extends PrintSection
{
	
	private final static String[] labels;
	
	static
	{
		char[] chars = seed( "" );
		
		labels = new String[] {
				decode( chars ),
				decode( seed( ""	) ),
				decode( seed( ""	) ),
				decode( seed( ""	) ),
		};
		
	}
	
	// Décodage XOR des libellés
	private static String decode( char[] states )
	{
		// Same five-key position flip as the other sections; decode changes the array it receives.
		int length = states.length;
		
		for( int i=0; length > i ; i++ )
		{
			char state = states[i];

			int key;
			
			switch( i%5 )
			{
			case 0: key = 55; break;
			case 1: key = '$'; break;
			case 2: key = 'z'; break;
			case 3: key = 125; break;
			default: key = '\u001C'; break;
			}
			
			states[i] = (char)( state ^ key );
		}
		
		return new String( states ).intern();
	}
	
	private static char[] seed( String step )
	{
		char[] chars = step.toCharArray();
		if ( 2 > chars.length )
			chars[0] ^= 0x1c;		

		return chars;
	}


	private String sectionName;
	private FontEncoding value;
	
	/**
	 * Fournit un couple clé/valeur
	 */
	public KeyValueSection(String sectionName,FontEncoding s)
	{
		this.sectionName = sectionName;
		value = s;
	}
	
	public final FontEncoding getValue2()
	{
		return value;
	}

	
	@Override
	protected void writeBody(PdfDocument document) throws IOException
	{
		PdfStream w = document.getWriter();
		
		w.writeDictStart();
		w.writeLine( labels[3] );
		
		// The name line is written through getSectionName, so it reflects the constructor
		// argument.
		w.writeLine( labels[1] );

		// Nom de la section
		w.writeLines( labels[0]
			, getSectionName() 
		);

		// Valeur de la section
		w.writeLines( labels[2]
			, getValue2().getValue()
		);
		
		w.writeDictEnd();
	}

	public final String getSectionName()
	{
		return sectionName;
	}
	
	@Override
	public void reset()
	{
		// Both fields are dropped, so writeBody called afterwards would fail on the null encoding.
		sectionName = null;
		value = null;
	}	
}
