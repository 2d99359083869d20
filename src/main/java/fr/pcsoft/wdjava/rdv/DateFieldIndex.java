/*
 * Builds a lookup from EWDPropriete ordinals to indexes 1 to 9 for date-related properties. Every
 * other property keeps the array default 0, so a switch over these indexes falls to its default
 * case for it.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Maps EWDPropriete ordinals to switch case indexes.
class DateFieldIndex {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index.
     */
    static final int[] propertyIndex = new int[EWDPropriete.values().length];

    static {
        // Each entry has its own try block. A constant missing from EWDPropriete at run time then
        // raises NoSuchFieldError and leaves only that entry at 0, instead of failing the class's
        // static initialisation.
        try {
            propertyIndex[EWDPropriete.PROP_DATEFIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_HEURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_JOURDELASEMAINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_JOURDUMOIS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_MINUTE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_MOIS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_NBOCCURRENCE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_TYPE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_TYPEFIN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
