/*
 * Fills a table at class load that gives PROP_VALEUR case 1 and PROP_EXISTE case 2. Every other
 * ordinal keeps 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Ordinal-to-case table for switches on EWDPropriete.
class EWDProprieteIndices{
	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];
	static {
		try {
			propertyOrdinals[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			propertyOrdinals[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

	}
}
