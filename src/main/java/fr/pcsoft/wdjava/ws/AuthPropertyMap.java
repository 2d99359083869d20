/*
 * Maps EWDPropriete ordinals to case numbers 1 to 4 for switches on authentication properties, and
 * any other constant reads 0, the default case.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance des propriétés d'authentification pour les switch.
 */
class AuthPropertyMap {
	/**
	 * Sized by values().length, so every ordinal is a valid index.
	 */
	static final int[] switchMap = new int[EWDPropriete.values().length];

	static {
		try {
			switchMap[EWDPropriete.PROP_UTILISATEUR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_MOTDEPASSE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_DUREEVALIDITE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[EWDPropriete.PROP_TYPEMOTDEPASSE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
