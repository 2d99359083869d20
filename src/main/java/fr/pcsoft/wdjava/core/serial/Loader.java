/*
 * Single-method contract passing a WDObjet and a Storable during deserialization.
 */
package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.WDObjet;

public interface Loader {
	void loadInto(WDObjet cible, Storable source) throws SerialException;
}
