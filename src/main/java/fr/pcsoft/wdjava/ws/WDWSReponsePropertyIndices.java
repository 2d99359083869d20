/*
 * Fills a table at class load giving case numbers 1 to 4 to PROP_VALEUR, PROP_SOURCEXML,
 * PROP_PARTIEREPONSE and PROP_ENTETEHTTP. Other ordinals stay 0, and a constant missing at run
 * time leaves just its own slot at 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Ordinal-to-case table for switches on EWDPropriete.
class WDWSReponsePropertyIndices{

	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];

	static {
		try {
			propertyOrdinals[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			propertyOrdinals[EWDPropriete.PROP_SOURCEXML.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			propertyOrdinals[EWDPropriete.PROP_PARTIEREPONSE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			propertyOrdinals[EWDPropriete.PROP_ENTETEHTTP.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

	}
}
