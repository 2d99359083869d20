/*
 * Copies an external byte stream into the output as a stream object: a dictionary of fixed
 * entries, the two dimensions and the declared length, then the raw bytes, then a closing chunk.
 * The length is written as passed to the constructor and is not counted during the copy, so the
 * caller must give the exact byte count of the stream. The input is read to its end but not closed
 * here, so closing it stays with the caller.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;
import java.io.InputStream;

public class StreamSection extends PrintSection
{

	private final static String[] labels;
	
	static
	{
		char[] chars = seed( "" );
		
		labels = new String[] {
			decode( chars ),
			decode( seed( ""	) ),
			decode( seed( ""		) ),
			decode( seed( ""		) ),
			decode( seed( ""	) ),
			decode( seed( ""	) ),
			decode( seed( ""			) ),
			decode( seed( ""			) )
			
		};
		
	}
	
	// Décodage XOR des libellés
	private static String decode( char[] states )
	{
		// Same five-key position flip as the other sections.
		int length = states.length;
		
		for( int i=0; length > i ; i++ )
		{
			char state = states[i];

			int key;
			
			switch( i%5 )
			{
			case 0: key = 32; break;
			case 1: key = 16; break;
			case 2: key = '@'; break;
			case 3: key = '\f'; break;
			default: key = 'z'; break;
			}
			
			states[i] = (char)( state ^ key );
		}
		
		return new String( states ).intern();
	}
	
	private static char[] seed( String step )
	{
		char[] chars = step.toCharArray();
		if ( 2 > chars.length )
			chars[0] ^= 0x7a;		

		return chars;
	}


	/**
	 * Both dimensions and the length are stored as given and only echoed into the dictionary.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private long dataLength = 0;
	private InputStream input;

	@Override
	protected void writeBody(PdfDocument document) throws IOException
	{
		int bytesRead;

		PdfStream w = document.getWriter();

		w.writeDictStart();

		w.writeLine( labels[1] );
		w.writeLine( labels[4] );
		w.writeLine( labels[6] );

		w.writeLines( labels[7]
			, String.valueOf( offsetX )
		);

		w.writeLines( labels[0]
			, String.valueOf( offsetY )
		);
		
		w.writeLine( labels[5] );
		w.writeLine( labels[2] );

		// Longueur des données
		w.writeLines( labels[3]
			, String.valueOf( dataLength )
		);
		
		w.writeDictEnd();

		// The blank line separates the dictionary from the raw data that follows.
		w.writeBlankLine();
		
		// Copie du flux par blocs
		byte[] buffer = new byte[4092];

		// The loop ends only when read returns -1; a read of 0 bytes writes nothing and the loop
		// runs again.
		while ( 0 <= (bytesRead = input.read( buffer )) )
		{
			 try {
				w.write( buffer, 0, bytesRead );
			} catch (IOException e) {
				throw e;
			}
		}

		w.writeNewline();
		w.writeEmptyChunk();
		// Once the reference is dropped, a second writeBody would fail; writeSection's one-write
		// rule means it is never needed.
		input = null;
		
	}

	/**
	 * Création de la section à partir d'un flux de données.
	 * 
	 * @param sInputs flux à recopier
	 * @param offsetX première dimension
	 * @param offsetY seconde dimension
	 * @param dataLength longueur des données
	 */
	public StreamSection(InputStream sInputs,int offsetX,int offsetY,long dataLength)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.dataLength = dataLength;
		this.input = sInputs;
	}
	
	@Override
	public void reset()
	{
		input = null;
	}

}
