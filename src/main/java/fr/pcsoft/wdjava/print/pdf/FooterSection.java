/*
 * Writes a closing dictionary made of one fixed line and an entry that names the page tree by its
 * section index. The page tree must therefore already have an index when this section is written,
 * and reset has nothing to clear.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;

class FooterSection extends PrintSection
{

	final PdfDocument document;

	private final static String[] labels;
	
	static
	{
		char[] chars = seed( "" );
	 
		labels = new String[] {
			decode( chars ),
			decode( seed( ""	) ),
			decode( seed( ""		) ),
		};
		
	}
	
	// Décodage XOR des libellés
	private static String decode( char[] states )
	{
		// Uses the same position-based flip as the other sections, with this class's own five
		// keys.
		int length = states.length;
		
		for( int i=0; length > i ; i++ )
		{
			char state = states[i];

			int key;
			
			switch( i%5 )
			{
			case 0: key = 'X'; break;
			case 1: key = 'q'; break;
			case 2: key = 'J'; break;
			case 3: key = '2'; break;
			default: key = 27; break;
			}
			
			states[i] = (char)( state ^ key );
		}
		
		return new String( states ).intern();
	}
	
	private static char[] seed( String step )
	{
		char[] chars = step.toCharArray();
		if ( 2 > chars.length )
			chars[0] ^= 0x1b;		

		return chars;
	}	

	@Override
	public void reset()
	{
	}
	

	@Override
	protected void writeBody(PdfDocument document) throws IOException
	{
		PdfStream w = document.getWriter();

		w.writeDictStart();

		w.writeLine( labels[1] );
		
		// The page tree index is read at write time from the document passed to writeBody.
		w.writeLines( labels[2]
			, String.valueOf( document.getPageTree().getSectionIndex() ) 
			, labels[0] 
		);

		
		w.writeDictEnd();
	}

	FooterSection(PdfDocument owner)
	{
		document = owner;
	}



}
