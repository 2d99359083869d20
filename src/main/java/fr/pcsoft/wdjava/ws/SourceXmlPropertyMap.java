package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance de la propriété source XML pour les switch.
 */
class SourceXmlPropertyMap {
	static final int[] switchMap = new int[EWDPropriete.values().length];

	static {
		try {
			switchMap[EWDPropriete.PROP_SOURCEXML.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
