/*
 * Builds a lookup from EWDPropriete ordinals to indexes 1 to 21 for the properties of an event.
 * Unlisted properties stay 0, so a switch using this table reaches its default case for them. For
 * example, PROP_TITRE maps to 4, while PROP_HEURE maps to 0. The table is independent of
 * DateFieldIndex: PROP_DATEFIN is 8 here but 1 there.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Maps EWDPropriete ordinals to switch case indexes.
class EventFieldIndex {
    /**
     * One slot per enum constant, so any ordinal can be looked up without a bounds error.
     */
    static final int[] propertyIndex = new int[EWDPropriete.values().length];

    static {
        // Each assignment sits in its own try block, so an EWDPropriete constant missing at run
        // time only leaves its slot at 0 and the rest of the table still fills.
        try {
            propertyIndex[EWDPropriete.PROP_CALENDRIER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_RAPPEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_ID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_TITRE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_AUTEUR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_CONTENU.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_DATEDEBUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_DATEFIN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_LIEU.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_INVITE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_FUSEAUHORAIRE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_JOURNEEENTIERE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_RESSOURCE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_CATEGORIE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_COULEURFOND.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_IMAGE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_IMPORTANCE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_NOTE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_REPETITION.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_AVECREPETITION.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndex[EWDPropriete.PROP_ORDRE.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
    }
}
