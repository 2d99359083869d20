/*
 * Writes a page-like object dictionary for a drawing surface whose content lives in its own
 * TextSection, which is created in the constructor and owned until reset. The owner getters
 * forward the owning PdfDocument's width, height and margins. writeBody uses the width and height,
 * rounded to two places, together with the section indexes of the document's page tree, its
 * resources and the text buffer. The text buffer must already have an index when this section is
 * written, since that number is embedded in the output.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintTarget;
import fr.pcsoft.wdjava.math.MathUtils;

import java.io.IOException;

public class DrawingSection extends PrintSection implements PaintTarget
{
	private TextSection textBuffer = null;
	private PdfDocument owner = null;

	/**
	 * Fixed output fragments, built once at class load by passing each seed through decode;
	 * writeBody picks them by array index.
	 */
	private final static String[] labels;
	
	static
	{
		char[] chars = seed( "" );
		
		labels = new String[] {
			decode( chars ),
			decode( seed( ""	) ),
			decode( seed( ""		) ),
			decode( seed( ""	) ),
			decode( seed( ""	) ),
			decode( seed( ""			) ),
			decode( seed( ""			) ),
			decode( seed( ""	) ),
			decode( seed( ""		) ),
			decode( seed( ""	) )
		};
		
	}
	
	
	// Décodage XOR des libellés
	private static String decode( char[] states )
	{
		// Each character is flipped with one of five keys chosen by its position modulo 5, so the
		// key sequence repeats every five characters; the array is changed in place and the result
		// is interned.
		int length = states.length;
		
		for( int i=0; length > i ; i++ )
		{
			char state = states[i];

			int key;
			
			switch( i%5 )
			{
			case 0: key = 100; break;
			case 1: key = 41; break;
			case 2: key = 85; break;
			case 3: key = 'y'; break;
			default: key = 78; break;
			}
			
			states[i] = (char)( state ^ key );
		}
		
		return new String( states ).intern();
	}
	
	private static char[] seed( String step )
	{
		char[] chars = step.toCharArray();
		// An input shorter than two characters has its first character pre-flipped before decode
		// runs.
		if ( 2 > chars.length )
			chars[0] ^= 0x4e;		

		return chars;
	}	

	@Override
	public void reset()
	{
		// With owner cleared, the owner getters below must not be called after reset.
		owner = null;
		if ( null != textBuffer )
		{
			// The buffer is reset before being dropped so that its own content is released as
			// well.
			textBuffer.reset();
			textBuffer = null;
		}
	}

	public final double getOwnerScale()
	{
		// Returns the owner's right margin.
		return owner.getMarginRight();
	}

	public final double getOwnerMargin()
	{
		// Returns the owner's bottom margin.
		return owner.getMarginBottom();
	}

	public final double getOwnerY()
	{
		// Returns the owner's left margin.
		return owner.getMarginLeft();
	}

	/**
	 * Largeur. 
	 */
	public final double getOwnerX()
	{
		return owner.getWidth();
	}

	
	public final double getOwnerBottom()
	{
		// Returns the owner's top margin.
		return owner.getMarginTop();
	}

	public final double getOwnerHeight()
	{
		return owner.getHeight();
	}
	


	@Override
	protected void writeBody(PdfDocument document) throws IOException
	{
		double x = MathUtils.round( getOwnerX(), 2);
		double y = MathUtils.round( getOwnerHeight(), 2);
		
		PdfStream w = document.getWriter();

		w.writeDictStart();
		w.writeLine(labels[5]);

		DebugLog.assertNotEquals(document.getPageTree().getSectionIndex(),0L,labels[8]);
		DebugLog.assertNotEquals(document.getPageTree().getSectionIndex(),0L,labels[7]);
		w.writeLines( labels[0]
			, String.valueOf(document.getPageTree().getSectionIndex())
			, labels[4]
		);

	  // Both rounded values are written twice, under two different fragments, with a space between
	  // width and height.
	  w.writeLines( labels[6]
	  	, String.valueOf( x)
	  	, " "
		  , String.valueOf( y)
		  ,""
	  ); 
		
	  w.writeLines( labels[9]
		  , String.valueOf( x)
		  , " "
		  , String.valueOf( y)
		  ,""
	  ); 

	  w.writeLines( labels[2]
		  , String.valueOf( document.getResources().getSectionIndex()) 
		  , labels[4] 
	  );
	  
	  // The text buffer's index is what links this dictionary to its content; it is asserted
	  // nonzero and read from the buffer, so the buffer must not have been reset.
	  DebugLog.assertNotEquals(textBuffer.getSectionIndex(),0L,labels[3]);

	  w.writeLines( labels[1]
		  , String.valueOf( textBuffer.getSectionIndex() ) 
			, labels[4] 
	  );

		w.writeDictEnd();
	}

	DrawingSection(PdfDocument owner)
	{
		// The owner is kept for the getters, and each drawing section gets a fresh TextSection of
		// its own.
		this.owner = owner;
		textBuffer = new TextSection();		
	}
	
	final PdfDocument getOwner()
	{
		return owner;
	}
	
	final TextSection getTextBuffer()
	{
		return textBuffer;
	}
	
}
