/*
 * Contract for a named SOAP value held as a string and as a WDObjet, with copying, clearing and
 * null, empty and read-only checks.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public interface SoapValue {

	String getName();

	void setWDObjet(WDObjet value);

	void setValue(String value);

	boolean matches(Object value);

	boolean isEmpty();

	Class getValueType();

	void clear();

	String getValue();

	Object getRawValue();

	WDObjet getWDObjet();

	boolean isNull();

	SoapValue copy();

	void invalidate();

	boolean isReadOnly();
}
