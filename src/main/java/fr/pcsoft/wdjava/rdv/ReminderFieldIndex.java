/*
 * Maps PROP_DELAI to 1 and PROP_TYPE to 2 for reminder properties, and leaves all other ordinals
 * at 0. PROP_TYPE has 8 in DateFieldIndex, so each table is read only with its own switch.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Maps EWDPropriete ordinals to switch case indexes.
class ReminderFieldIndex {
    static final int[] propertyIndex = new int[EWDPropriete.values().length];

    static {
        try {
            propertyIndex[EWDPropriete.PROP_DELAI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
