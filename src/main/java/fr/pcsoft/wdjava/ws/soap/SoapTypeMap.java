package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.model.xsd.XsdType;

/**
 * Correspondance des types XSD pour les switch.
 */
class SoapTypeMap {
	static final int[] switchMap = new int[XsdType.values().length];

	static {
		try {
			switchMap[XsdType.INTEGER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.DOUBLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.DECIMAL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.DATE_TIME.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.DATE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.TIME.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.LONG.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.BOOLEAN.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.BASE_64.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.BASE_64_2.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.DURATION.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[XsdType.STRING.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
	}
}
