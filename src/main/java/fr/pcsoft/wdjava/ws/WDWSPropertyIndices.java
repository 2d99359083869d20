/*
 * Fills a table at class load that assigns case numbers 1 to 11 to the properties from
 * PROP_UTILISATEUR through PROP_OPERATIONS, in the order written. Ordinals that are not listed
 * keep the array's default 0. Each assignment has its own try block. A constant absent from the
 * enum at run time therefore costs only its own slot, and the later ones are still filled.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Ordinal-to-case table for switches on EWDPropriete.
class WDWSPropertyIndices{

	/**
	 * Sized from values().length so that each ordinal the enum has at run time gets a slot.
	 */
	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];

	static {
		try {
			propertyOrdinals[EWDPropriete.PROP_UTILISATEUR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_MOTDEPASSE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_ADRESSE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_PORT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_METHODEHTTP.ordinal()] = 6;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_AUTHENTIFICATION.ordinal()] = 7;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_WSADDRESSING.ordinal()] = 8;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_WSSECURITY.ordinal()] = 9;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_VERSIONHTTP.ordinal()] = 10;
		} catch (NoSuchFieldError e) {;}

		try {
			propertyOrdinals[EWDPropriete.PROP_OPERATIONS.ordinal()] = 11;
		} catch (NoSuchFieldError e) {;}

	}
}
