/*
 * Gives PROP_AVECEMETTEUR, PROP_AVECNOMSUJET and PROP_AVECCERTIFICAT positions 1 to 3 by enum
 * ordinal; any other constant maps to 0.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class SignatureCertificatePropertyOrdinals
{
	static final int[]	indexByProperty;
	static
	{
		// One slot per EWDPropriete constant, zero until set below.
		indexByProperty = new int[EWDPropriete.values().length];

		try
		{
			indexByProperty[EWDPropriete.PROP_AVECEMETTEUR.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_AVECNOMSUJET.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_AVECCERTIFICAT.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
