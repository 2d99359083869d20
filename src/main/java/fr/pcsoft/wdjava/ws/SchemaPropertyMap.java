/*
 * Maps EWDPropriete ordinals to case numbers 1 to 3 for switches on schema properties; unlisted
 * constants, and any listed one missing at run time, read 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance des propriétés de schéma pour les switch.
 */
class SchemaPropertyMap {
	static final int[] switchMap = new int[EWDPropriete.values().length];

	static {
		try {
			switchMap[EWDPropriete.PROP_EXISTE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_TYPE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
