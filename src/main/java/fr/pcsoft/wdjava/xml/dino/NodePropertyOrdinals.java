/*
 * Builds the largest of these tables, giving thirteen node properties positions 1 to 13 by enum
 * ordinal. The tables are independent, so one constant can hold different positions:
 * PROP_NOEUDPARNOM gets 11 here but 4 in DocumentPropertyOrdinals, and PROP_NOM gets 2 here but 1
 * in AttributePropertyOrdinals.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class NodePropertyOrdinals
{
	/**
	 * Read as indexByProperty[p.ordinal()]: a result of 0 means p is not one of the thirteen, and
	 * 1 to 13 identifies it.
	 */
	static final int[]	indexByProperty;
	static
	{
		indexByProperty = new int[EWDPropriete.values().length];

		// A NoSuchFieldError is caught and ignored, so a constant absent from the runtime enum
		// leaves its slot at 0 without stopping the initializer.
		try
		{
			indexByProperty[EWDPropriete.PROP_TEXTE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NOM.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_SOURCEXML.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_TYPE.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NAMESPACE.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_EXISTE.ordinal()] = 7;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NOEUDFILS.ordinal()] = 8;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 9;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NAMESPACEDECLARE.ordinal()] = 10;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NOEUDPARNOM.ordinal()] = 11;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_NOEUDHOMONYME.ordinal()] = 12;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			indexByProperty[EWDPropriete.PROP_ATTRIBUTPARNOM.ordinal()] = 13;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
