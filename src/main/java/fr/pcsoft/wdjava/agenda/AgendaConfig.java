/*
 * Holds agenda settings as a multi-valued map from string keys to string values, with five key
 * constants built once when the class loads. getType reads the first value stored under typeKey
 * and maps it through AgendaType.get, returning null when no value is stored under that key.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.MultiValueMap;

final class AgendaConfig extends MultiValueMap<String, String> {
    public static final String keyAlpha = decrypt(prepareChars(""));
    public static final String keyBeta = decrypt(prepareChars(""));
    public static final String typeKey = decrypt(prepareChars(""));
    public static final String keyGamma = decrypt(prepareChars(""));
    public static final String keyDelta = decrypt(prepareChars(""));

    public AgendaType getType() {
        String typeText = getFirst(typeKey);
        return typeText == null ? null : AgendaType.get(typeText);
    }

    public AgendaConfig() {
        super();
    }

    /**
     * Each character is XORed in place with a key picked by its index modulo 5, cycling through
     * five fixed values, and the result is interned so equal constants share one instance.
     */
    private static String decrypt(char[] chars) {
        for (int i = 0, len = chars.length; len > i; ++i) {
            chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 67 : 52) : 17) : 9) : 123));
        }
        return new String(chars).intern();
    }

    private static char[] prepareChars(String seed) {
        char[] chars = seed.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 67);
        }
        return chars;
    }
}
