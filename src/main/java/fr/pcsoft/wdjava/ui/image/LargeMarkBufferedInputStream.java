package fr.pcsoft.wdjava.ui.image;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** 
  * BufferedInputStream dont la limite de mark n'est jamais inférieure à 128K.
**/
final class LargeMarkBufferedInputStream extends BufferedInputStream {

	LargeMarkBufferedInputStream( InputStream iInputStream ) {
		super(iInputStream) ;
	}

	/** 
	 * Applique la limite de mark minimale
	 */
	@Override
	synchronized public void mark(int iMarkLimit) {
		if (iMarkLimit < LARGE_MARK_READLIMIT) {
			iMarkLimit = LARGE_MARK_READLIMIT;
		}
		super.mark(iMarkLimit) ;
	}

	/**
	 * Constante LARGE MARK READ LIMIT (128K)
	 */
	private static final int LARGE_MARK_READLIMIT = 0x20000;	
}
