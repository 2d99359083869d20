/*
 * Gives four result properties a position by enum ordinal: PROP_VALEUR 1, PROP_ESTVALEUR 2,
 * PROP_NOEUD 3, PROP_ATTRIBUT 4; all others stay 0.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ResultPropertyOrdinals
{
	static final int[]	indexByProperty;
	static
	{
		indexByProperty = new int[EWDPropriete.values().length];

		// A missing enum constant raises NoSuchFieldError, which is ignored, leaving that slot at
		// 0.
		try
		{
			indexByProperty[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_ESTVALEUR.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NOEUD.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
