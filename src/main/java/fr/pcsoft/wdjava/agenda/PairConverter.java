/*
 * Converts between text and KeyValue pairs. parse splits the text with StringUtils.splitPair and
 * fills any missing key or value with an empty string. format writes only the value part, placed
 * after a fixed prefix.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.StringUtils;

final class PairConverter implements ValueConverter<KeyValue> {
    private static final String prefix = decrypt(prepareChars(""));

    @Override
    public KeyValue parse(String value) {
        String[] parts = StringUtils.splitPair(value);
        String key = (parts.length > 0) ? parts[0] : "";
        String val = (parts.length > 1) ? parts[1] : "";
        return new KeyValue(key, val);
    }

    @Override
    public String format(KeyValue value) {
        // A null pair, or a pair with an empty value, formats to an empty string, so the prefix is
        // never written alone; the key is not written in either case.
        String raw = (value != null) ? value.getValue() : "";

        if (!StringUtils.isEmpty(raw)) {
            return prefix + raw;
        }
        return "";
    }

	/**
	 * Applies the same cycle of five XOR keys by index modulo 5 as the other constants, then
	 * interns the result.
	 */
	private static String decrypt(char[] chars) {
		for (int i = 0, len = chars.length; len > i; ++i) {
			chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 36 : 59) : 28) : 5) : 109));
		}
		return new String(chars).intern();
	}
	
	private static char[] prepareChars(String seed) {
		char[] chars = seed.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 36);
		}
		return chars;
	}
}
