/*
 * Runs whole-collection operations over any IWDParcoursSource: folding with a callback, summing or
 * averaging, picking a minimum or maximum, calling a callback for each element, and testing
 * elements against a boolean. Each operation asks the source for a new parcours over
 * getSourceObjet(), always with the same arguments. It advances the parcours with testParcours and
 * reads the current element with getVariableParcours. It calls finParcours in a finally block, so
 * the walk is closed even when a callback or an operator throws. Callbacks are built with
 * WDCallback.create(source, -1, true), and each method fixes the layout of the WDObjet array it
 * passes to them.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.NumericType;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public class ParcoursUtils {
    /**
     * Message formats passed to StringResources.getMainFormatted; the second one takes the
     * source's type name when aggregate rejects a sum or average.
     */
    private static final String[] strings;

    static {
        strings = new String[]{
                xorDecode(toKeyChars("")),
                xorDecode(toKeyChars(""))
        };
    }

    /**
     * Folds left to right: the callback gets the current element first and the running value
     * second, and its return value becomes the next running value.
     */
    public static WDObjet fold(IWDParcoursSource parcoursSource,
                               CallbackSource callbackSource,
                               WDObjet initialValue) {
        WDCallback callback = WDCallback.create(callbackSource,
                -1,
                true);
        // Without an initial value, the source object itself seeds the fold; with no elements at
        // all, the seed is returned unchanged.
        WDObjet result = initialValue != null ? initialValue : parcoursSource.getSourceObjet();
        IWDParcours parcours = parcoursSource.createParcours(parcoursSource.getSourceObjet(),
                null,
                null,
                null,
                true,
                false);
        try {
            // The update runs after each successful testParcours, so for elements 1, 2, 3, a seed
            // of 0 and an adding callback, the running value goes 0, 1, 3, 6.
            for (; parcours.testParcours(); result = callback.execute(new WDObjet[]{
                    parcours.getVariableParcours(),
                    result
            })) {}
        } finally {
            // Closing here ends the walk even if a callback throws part way through.
            parcours.finParcours();
        }
        return result;
    }

    // i is one of MODE_SUM, MODE_AVG, MODE_MIN or MODE_MAX
    public static WDObjet aggregate(IWDParcoursSource parcoursSource,
                                    int i) {
        // Modes 1 (sum) and 2 (average) need a numeric source and raise an error naming its type
        // otherwise; modes 3 and 4 skip this check.
        WDObjet source = parcoursSource.getSourceObjet();
        if ((1 == i || 2 == i)
                && source.checkType(NumericType.class) == null) {
            WDErreurManager.raiseError(StringResources.getMainFormatted(strings[1],
                    new String[]{
                            source.getNomType()
                    }));
        }
        IWDParcours parcours = parcoursSource.createParcours(source,
                null,
                null,
                null,
                true,
                false);
        // With no elements the loop never runs, and the source object itself is returned for every
        // mode, including the average, which is then not divided.
        WDObjet result = source;
        // Counts the elements seen; after the loop it is also the divisor for the average.
        int j = 0;
        WDObjet theValue = null;
        try {
            for (; parcours.testParcours(); j++) {
                theValue = parcours.getVariableParcours();
                // The first element seeds the result in every mode, so a sum starts from it rather
                // than from zero, and min or max compare against it.
                if (0 == j) {
                    result = theValue;
                } else {
                    switch (i) {
                        case 1: {
                            result = result.opPlus(theValue);
                            break;
                        }
                        case 2: {
                            // The average builds a plain sum here; the division by the count
                            // happens once, after the loop.
                            result = result.opPlus(theValue);
                            break;
                        }
                        case 3:
                        case 4: {
                            boolean replace = false;
                            if (j > 0) {
                                // Whether the source reports isChaine decides the comparison:
                                // strings go through StringUtils.compare, other values through
                                // opInf and opSup.
                                if (source.isChaine()) {
                                    int k = StringUtils.compare(theValue.getString(),
                                            result.getString(),
                                            8);
                                    // The comparisons are strict, so ties keep the earlier
                                    // element; for min, a negative k means the new string sorts
                                    // before the current result and replaces it.
                                    replace = (k < 0 && 3 == i) || (k > 0 && 4 == i);
                                } else {
                                    replace = (3 == i && theValue.opInf(result)) || (4 == i && theValue.opSup(result));
                                }
                                if (replace) {
                                    result = theValue;
                                }
                            }
                            break;
                        }
                        // An unknown mode logs a debug failure and then behaves like a sum.
                        default: {
                            DebugLog.fail(strings[0]);
                            result = result.opPlus(theValue);
                            break;
                        }
                    }
                }
            }
            // For values 2, 4 and 9 the sum is 15 and j is 3, giving 5; the j > 0 guard avoids
            // dividing by zero on empty input.
            if (2 == i && j > 0) {
                result = result.opDiv(j);
            }
        } finally {
            parcours.finParcours();
        }
        return result;
    }

    /**
     * Calls the callback once per element, passing only that element; its return values are
     * discarded.
     */
    public static void forEach(IWDParcoursSource parcoursSource,
                               CallbackSource callbackSource) {
        WDCallback callback = WDCallback.create(callbackSource,
                -1,
                true);
        IWDParcours parcours = parcoursSource.createParcours(parcoursSource.getSourceObjet(),
                null,
                null,
                null,
                true,
                false);
        try {
            while (parcours.testParcours()) {
                callback.execute(new WDObjet[]{
                        parcours.getVariableParcours()
                });
            }
        } finally {
            parcours.finParcours();
        }
    }

    /**
     * With all false, returns true at the first element whose truth equals expected, and false if
     * none does; with all true, returns false at the first element that differs, and true if none
     * does.
     */
    public static boolean search(IWDParcoursSource parcoursSource,
                                 CallbackSource callbackSource,
                                 boolean expected,
                                 boolean all) {
        // Without a callback each element is tested directly as a boolean; with one, the
        // callback's return value is tested instead.
        WDCallback callback = null;
        if (null != callbackSource) {
            callback = WDCallback.create(callbackSource,
                    -1,
                    true);
        }
        IWDParcours parcours = parcoursSource.createParcours(parcoursSource.getSourceObjet(),
                null,
                null,
                null,
                true,
                false);
        boolean matches = false;
        WDObjet theValue = null;
        try {
            while (parcours.testParcours()) {
                if (null != callback) {
                    theValue = callback.execute(new WDObjet[]{
                            parcours.getVariableParcours()
                    });
                } else {
                    theValue = parcours.getVariableParcours();
                }
                // A null or void value counts as false rather than raising, so a callback that
                // returns nothing never matches expected true.
                matches = null != theValue && !theValue.isVoid() && theValue.getBoolean();
                if (matches == expected) {
                    if (all) {
                        continue;
                    }
                    return true;
                }
                // Example: with all false, expected true and the values false then true, the first
                // pass falls through and the second returns true.
                if (all) {
                    return false;
                }
            }
            // Reached only when the loop ends without an early return, so an empty source gives
            // true in all mode and false otherwise.
            return all;
        } finally {
            parcours.finParcours();
        }
    }

    // Decodes a string masked with a five-character XOR key
    private static String xorDecode(char[] keyChars) {
        @SuppressWarnings("null")
        int length = keyChars.length;
        // Each character is XORed with one of five masks chosen by its index modulo 5, so the
        // pattern repeats every five characters; the array is changed in place.
        for (int i = 0; length > i; i++) {
            @SuppressWarnings("null")
            char c = keyChars[i];
            switch (i % 5) {
                case 0:
                    keyChars[i] = (char) (c ^ 0x2e);
                    break;
                case 1:
                    keyChars[i] = (char) (c ^ 0x76);
                    break;
                case 2:
                    keyChars[i] = (char) (c ^ 0x5a);
                    break;
                case 3:
                    keyChars[i] = (char) (c ^ 0x19);
                    break;
                default:
                    keyChars[i] = (char) (c ^ 0x48);
                    break;
            }
        }
        String string = new String(keyChars);
        // Interning makes equal decoded texts share one String instance.
        return string.intern();
    }

    private static char[] toKeyChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length < 2)
            cs[0] ^= 0x48;
        return cs;
    }
}
