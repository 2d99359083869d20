/*
 * Fills a table at class load assigning case numbers 1 to 8 to PROP_VALEUR, PROP_EXISTE,
 * PROP_OCCURRENCE, PROP_TYPE, PROP_INNERXML, PROP_MEMBRES, PROP_FRERE and PROP_ATTRIBUTS. Ordinals
 * not listed keep 0. Each assignment is guarded separately, so an enum constant missing at run
 * time only leaves its own slot at 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Ordinal-to-case table for switches on EWDPropriete.
class WDXSDEntitePropertyIndices{

	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];

	static {
		try {
			propertyOrdinals[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}

		try {
			propertyOrdinals[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}

		try {
			propertyOrdinals[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}

		try {
			propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}

		try {
			propertyOrdinals[EWDPropriete.PROP_INNERXML.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}

		try {
			propertyOrdinals[EWDPropriete.PROP_MEMBRES.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}

		try {
			propertyOrdinals[EWDPropriete.PROP_FRERE.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}

		try {
			propertyOrdinals[EWDPropriete.PROP_ATTRIBUTS.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}

	}
}
