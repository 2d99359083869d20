/*
 * Maps EWDPropriete constants to fixed integer codes 1 through 8, so callers can branch on a
 * property with a switch over plain ints. The table is filled once, when the class is first
 * loaded.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EWDProprieteSwitchMap {
    /**
     * Indexed by a constant's ordinal. Constants not listed below keep the default 0, which
     * matches no code from 1 to 8.
     */
    static final int[] propertyOrdinals;

    static {
        // Sized from values(), so any constant's ordinal is a valid index.
        propertyOrdinals = new int[EWDPropriete.values().length];
        try {
            // Each assignment has its own try. If a constant is absent from the enum at run time,
            // NoSuchFieldError is swallowed, only that entry stays 0, and the rest are still
            // filled.
            EWDProprieteSwitchMap.propertyOrdinals[EWDPropriete.PROP_PROFONDEUR.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            EWDProprieteSwitchMap.propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            EWDProprieteSwitchMap.propertyOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError3) {
        }
        try {
            EWDProprieteSwitchMap.propertyOrdinals[EWDPropriete.PROP_VALEUR.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError4) {
        }
        try {
            EWDProprieteSwitchMap.propertyOrdinals[EWDPropriete.PROP_NAMESPACE.ordinal()] = 5;
        } catch (NoSuchFieldError noSuchFieldError5) {
        }
        try {
            EWDProprieteSwitchMap.propertyOrdinals[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 6;
        } catch (NoSuchFieldError noSuchFieldError6) {
        }
        try {
            EWDProprieteSwitchMap.propertyOrdinals[EWDPropriete.PROP_NAMESPACEDECLARE.ordinal()] = 7;
        } catch (NoSuchFieldError noSuchFieldError7) {
        }
        try {
            // PROP_CURSEUR gets the highest code, so propertyOrdinals[PROP_CURSEUR.ordinal()]
            // reads 8.
            EWDProprieteSwitchMap.propertyOrdinals[EWDPropriete.PROP_CURSEUR.ordinal()] = 8;
        } catch (NoSuchFieldError noSuchFieldError8) {
        }
    }
}
