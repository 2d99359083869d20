/*
 * Gives four attribute properties a small position by enum ordinal: PROP_NOM 1, PROP_VALEUR 2,
 * PROP_NAMESPACE 3 and PROP_VIDE 4; every other EWDPropriete constant keeps 0.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class AttributePropertyOrdinals
{
	/**
	 * Indexed by EWDPropriete ordinal and sized to the full enum, so any constant can be looked up
	 * without a bounds check.
	 */
	static final int[]	indexByProperty;
	static
	{
		indexByProperty = new int[EWDPropriete.values().length];

		// If the runtime enum lacks the constant, the NoSuchFieldError is swallowed, that entry
		// stays 0 and the remaining entries are still filled.
		try
		{
			indexByProperty[EWDPropriete.PROP_NOM.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_VALEUR.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NAMESPACE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_VIDE.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
