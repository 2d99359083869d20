/*
 * Gives PROP_NOM position 1 and PROP_URI position 2 by enum ordinal; any other constant maps to 0.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class NameUriPropertyOrdinals
{
	static final int[]	indexByProperty;
	static
	{
		// One slot per EWDPropriete constant, all 0 until set below.
		indexByProperty = new int[EWDPropriete.values().length];

		try
		{
			indexByProperty[EWDPropriete.PROP_NOM.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_URI.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
