/*
 * Gives seven signature properties positions 1 to 7 by enum ordinal, from
 * PROP_ALGORITHMENORMALISATION at 1 to PROP_REFERENCE at 7; every other constant maps to 0. For
 * example, looking up PROP_CLE reads the slot at its ordinal and yields 3.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class SignatureKeyPropertyOrdinals
{
	/**
	 * Sized to the whole enum so that a lookup with any constant's ordinal stays in range;
	 * unlisted constants read 0.
	 */
	static final int[]	indexByProperty;
	static
	{
		indexByProperty = new int[EWDPropriete.values().length];

		// Each entry sits in its own try, so a NoSuchFieldError for one absent constant skips only
		// that entry.
		try
		{
			indexByProperty[EWDPropriete.PROP_ALGORITHMENORMALISATION.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_ALGORITHMESIGNATURE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_CLE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_TYPEFICHIERCLE.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_MOTDEPASSECLE.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_INFORMATIONCLE.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_REFERENCE.ordinal()] = 7;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
