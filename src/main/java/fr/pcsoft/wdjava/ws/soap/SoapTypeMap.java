/*
 * Maps DataType constants to case numbers 1 to 12 for switches on XSD value types, indexed by
 * ordinal. Each listed type has its own number, and the two base64 variants get separate ones. Any
 * unlisted constant, or one missing at run time, reads 0, so a switch over it takes the default
 * branch.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.b.element.DataType;

/**
 * Correspondance des types XSD pour les switch.
 */
class SoapTypeMap {
	static final int[] switchMap = new int[DataType.values().length];

	static {
		// A NoSuchFieldError caught for one entry leaves the later entries in place.
		try {
			switchMap[DataType.INTEGER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.DOUBLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.DECIMAL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.DATE_TIME.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.DATE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.TIME.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.LONG.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.BOOLEAN.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.BASE_64.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.BASE_64_2.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.DURATION.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[DataType.STRING.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
	}
}
