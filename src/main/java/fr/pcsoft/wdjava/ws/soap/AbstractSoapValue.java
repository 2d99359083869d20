/*
 * Base for SOAP values that keeps the value in one string field, which setValue writes and
 * getValue reads, and that copies itself with Object.clone.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Une valeur dans un objet SOAP.
 * 
 */
public abstract class AbstractSoapValue implements SoapValue {
	/**
	 * Starts as an empty string, but clear() sets it to null, so getValue can return either.
	 */
	protected String value = "";

	/**
	 * @return the value
	 */
	@Override
	public final String getValue() {
		return this.value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		this.value = null;
	}

	/**
	 * 
	 * @param value
	 * @see #getValue()
	 * @category SET
	 */
	@Override
	public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SoapValue copy() {
		try {
			// Object.clone makes a shallow copy and succeeds only if the concrete subclass
			// implements Cloneable; otherwise the error is logged and null is returned.
			return (SoapValue) clone();
		} catch (CloneNotSupportedException e) {
			DebugLog.logError(logTag, e);
		}
		return null;
	}

	/**
	 * Tag de trace.
	 */
	private static final String logTag = xorDecode(toXorChars(""));

	private static String xorDecode(char[] chars) {
		int l = chars.length;
		for (int i = 0;l > i; i++) {
			int k = i % 5;
			chars[i] ^= (char) (k == 0 ? 39 : k == 1 ? 50 : k == 2 ? 29 : k == 3 ? 76 : 30);
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) chars[0] ^= 30;
		return chars;
	}
}
