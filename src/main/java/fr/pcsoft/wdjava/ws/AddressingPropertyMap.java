/*
 * Gives switch statements over addressing properties a case number for each EWDPropriete constant,
 * looked up by the constant's ordinal.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance des propriétés d'adressage pour les switch.
 */
class AddressingPropertyMap {
	static final int[] switchMap = new int[EWDPropriete.values().length];

	static {
		// Each entry sits in its own try, so a constant missing at run time raises
		// NoSuchFieldError and skips only that entry; unset slots stay 0.
		try {
			switchMap[EWDPropriete.PROP_OPTION.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_REPLYTO.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_TO.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_FAULTTO.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_MESSAGEID.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
