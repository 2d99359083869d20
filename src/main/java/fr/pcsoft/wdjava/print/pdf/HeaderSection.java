/*
 * Writes a dictionary of two entries: one built from the text "26", the product name and fixed
 * fragments, and one carrying the current date formatted at write time. Nothing is held between
 * writes, so reset is empty.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Section d'en-tête du document (version, produit et date).
 */
class HeaderSection extends PrintSection
{
	final PdfDocument document;

	HeaderSection(PdfDocument owner)
	{
		document = owner;
	}

	private final static String[] labels;
	
	static
	{
		char[] chars = seed( "" );
		
		labels = new String[] {
			decode( chars ),
			decode( seed( ""	) ),
			decode( seed( ""	) ),
			decode( seed( ""		) ),
			decode( seed( ""	) )
		};
	}
	
	// Décodage XOR des libellés
	private static String decode( char[] states )
	{
		// Same position-based flip with this class's five keys; the array is changed in place and
		// the result is interned.
		int length = states.length;
		
		for( int i=0; length > i ; i++ )
		{
			char state = states[i];

			int key;
			
			switch( i%5 )
			{
			case 0: key = 11; break;
			case 1: key = 125; break;
			case 2: key = 19; break;
			case 3: key = 3; break;
			default: key = 40; break;
			}
			
			states[i] = (char)( state ^ key );
		}
		
		return new String( states ).intern();
	}
	
	private static char[] seed( String step )
	{
		char[] chars = step.toCharArray();
		if ( 2 > chars.length )
			chars[0] ^= 0x28;		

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
		
		// String.valueOf(260) gives "260", and substring(0, 2) keeps its first two characters,
		// "26".
		w.writeLines( labels[3]
			, String.valueOf( 260 ).substring( 0, 2 )
			, labels[1]
			, fr.pcsoft.wdjava.core.about.ProductInfo.getProductName()
			, labels[0] 
		);

		// A new formatter and a new Date are made on each call, so the stamp reflects the moment
		// writeBody runs, in the default locale and time zone.
		w.writeLines( labels[2]
				, new SimpleDateFormat( labels[4]).format( new Date() )
				,""
		);

		w.writeDictEnd();
	}
}
