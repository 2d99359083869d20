/*
 * Fills a lookup table for document properties: PROP_ENCODAGE, PROP_VERSION, PROP_NOEUDRACINE and
 * PROP_NOEUDPARNOM get positions 1 to 4 in that order, and every other constant reads as 0.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class DocumentPropertyOrdinals
{
	/**
	 * Zero-filled on creation, so 0 marks a property this table does not list.
	 */
	static final int[]	indexByProperty;
	static
	{
		indexByProperty = new int[EWDPropriete.values().length];

		// Each assignment has its own try so that one missing enum constant skips only its own
		// entry.
		try
		{
			indexByProperty[EWDPropriete.PROP_ENCODAGE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_VERSION.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NOEUDRACINE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NOEUDPARNOM.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
