/*
 * Accumulates drawing content as text through chained append calls, then writes it as a stream
 * object. When a debug setting read at construction is on, the text goes out uncompressed with its
 * character count as the length. Otherwise a fixed line is added, the writer compresses the text,
 * and the compressed byte count is written as the length. The buffer is discarded after writing
 * and on reset, so every append must come before writeSection.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.SettingsSection;
import fr.pcsoft.wdjava.math.MathUtils;

import java.io.IOException;

public class TextSection extends PrintSection
{
	private StringBuilder text = new StringBuilder();

	/**
	 * Read once in the constructor from the debug settings, with false as the default.
	 */
	private boolean debugEnabled = false;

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
		// Same five-key position flip as the other sections; the result is interned.
		int length = states.length;
		
		for( int i=0; length > i ; i++ )
		{
			char state = states[i];

			int key;
			
			switch( i%5 )
			{
			case 0: key = 65; break;
			case 1: key = 3; break;
			case 2: key = 119; break;
			case 3: key = 113; break;
			default: key = 82; break;
			}
			
			states[i] = (char)( state ^ key );
		}
		
		return new String( states ).intern();
	}
	
	private static char[] seed( String step )
	{
		char[] chars = step.toCharArray();
		if ( 2 > chars.length )
			chars[0] ^= 0x52;		

		return chars;
	}
	

	@Override
	public void reset()
	{
		text = null;
	}

	@Override
	protected void writeBody(PdfDocument document) throws IOException
	{
		byte[] data;
		
		PdfStream w = document.getWriter();
		
		w.writeDictStart();
		String textLocal = text.toString();
		
		if ( debugEnabled )
		{
			w.writeLines( labels[1]
				, String.valueOf( textLocal.length() )
			);
			
			w.writeDictEnd();
			w.writeBlankLine();

			w.writeLine( textLocal );
			w.writeEmptyChunk();
		}
		else
		{
			w.writeLine( labels[0] );
			// The length entry must give the compressed size, so the data is compressed before
			// that entry is written.
			data = w.compressToBytes( textLocal );
			
			w.writeLines( labels[1]
				, String.valueOf( data.length )
			);
			w.writeDictEnd();
			w.writeBlankLine();
			
			// Chunk 'binaire' du stream PDF.
			w.write( data );
			w.writeNewline();
			w.writeEmptyChunk();
		}
		
		// From here on any append fails, since text is null.
		text = null;
	}
	

	
	public TextSection()
	{
		debugEnabled = 	AppSettings.getBoolean( SettingsSection.DEBUG ,labels[2], false);
	}

	
	public final TextSection append(char textInput)
	{
		text.append( textInput );
		return this;
	}
	
	/**
	 * Floats and doubles are rounded to two places through MathUtils.round before being appended;
	 * ints, chars and strings go in unchanged.
	 */
	public final TextSection append(float value)
	{
		text.append( MathUtils.round( value ,2) );
		return this;
	}


	public final TextSection append(int value)
	{
		text.append( value );
		return this;
	}

	public final TextSection append(double value)
	{
		text.append( MathUtils.round( value ,2) );
		return this;
	}
	
	public final TextSection append(String value)
	{
		text.append( value );
		return this;
	}


}
