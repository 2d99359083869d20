/*
 * Base for every object written to the PDF output. writeSection records the index it is given,
 * writes that index with an opening fragment, lets the subclass write its body through the
 * document's writer, and then writes a closing fragment. sectionIndex stays -1 until that happens,
 * and other sections read it through getSectionIndex to refer to this one.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.IOException;

public abstract class PrintSection
{
	/**
	 * -1 marks a section that has not been written yet.
	 */
	protected int sectionIndex = -1;

	private final static String[] labels;
	
	
	static
	{
		char[] chars = seed( "" );
		
		labels = new String[] {
				decode( chars ),
				decode( seed( ""	) ),
				decode( seed( ""	) )
		};
		
	}

	// Décodage XOR des libellés
	private static String decode( char[] states )
	{
		int length = states.length;
		
		for( int i=0; length > i ; i++ )
		{
			char state = states[i];

			int key;
			
			switch( i%5 )
			{
			case 0: key = 66; break;
			case 1: key = 21; break;
			case 2: key = 84; break;
			case 3: key = 124; break;
			default: key = 'p'; break;
			}
			
			states[i] = (char)( state ^ key );
		}
		
		return new String( states ).intern();
	}
	
	private static char[] seed( String step )
	{
		char[] chars = step.toCharArray();
		if ( 2 > chars.length )
			chars[0] ^= 0x70;		

		return chars;
	}
	
	public abstract void		reset();
	protected abstract void 	writeBody(PdfDocument document) throws IOException;

	public final void writeSection(int index, PdfDocument document) throws IOException
	{
		PdfStream w = null;
		
		// A section is meant to be written once; a second call finds an index other than -1 and
		// trips the assertion.
		DebugLog.assertEquals(sectionIndex, -1L, labels[2]);

		sectionIndex = index;

		w = document.getWriter();
		
		w.writeLines( String.valueOf( sectionIndex ) , labels[0] );


		//
		// Écriture des données de l'objet.
		writeBody( document );


		// The closing fragment follows whatever the subclass wrote in writeBody.
		w.writeLine( labels[1] );
	}
	
	/**
	 * Index de la section, -1 tant qu'elle n'a pas été écrite.
	 */
	public final int getSectionIndex()
	{
		return sectionIndex;
	}


}
