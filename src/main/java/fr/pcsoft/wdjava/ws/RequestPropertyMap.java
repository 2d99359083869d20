/*
 * Maps EWDPropriete ordinals to case numbers 1 to 5 for switches on request properties; for
 * example the ordinal of PROP_PORT, which is not listed here, reads 0 and falls to the default
 * branch.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance des propriétés de requête pour les switch.
 */
class RequestPropertyMap {
	static final int[] switchMap = new int[EWDPropriete.values().length];

	static {
		// A NoSuchFieldError caught for one entry leaves only that slot unset.
		try {
			switchMap[EWDPropriete.PROP_SOURCEXML.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_DUREENONREPONSE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_CERTIFICATCLIENT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_MOTDEPASSECERTIFICATCLIENT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_ENTETEHTTP.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
