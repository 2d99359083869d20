/*
 * Maps EWDPropriete ordinals to case numbers 1 to 3 for switches on connection properties, with 0
 * for every other constant; a listed constant missing at run time leaves only its own slot at 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance des propriétés de connexion pour les switch.
 */
class ConnectionPropertyMap {
	static final int[] switchMap = new int[EWDPropriete.values().length];

	static {
		try {
			switchMap[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_PORT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
