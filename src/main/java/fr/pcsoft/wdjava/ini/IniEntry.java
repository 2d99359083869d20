/*
 * Holds one key/value pair of an INI section. The constructor replaces an invalid key with an
 * empty string and then runs the value through setValue, which trims it and removes every
 * separator character.
 */
package fr.pcsoft.wdjava.ini;

import java.util.StringTokenizer;

class IniEntry
{
	private static final char EQUALS_CHAR = '=';

	private String key;
	private String value;
	
	private static final String separator=decrypt(toChars(""));

	/**
	 * A key is rejected when it is blank after trimming or contains '='; for example, "  " and
	 * "a=b" both fail.
	 */
	static private boolean isValidKey(String pKey)
	{
		boolean result = true;
		if (pKey.trim().equals(""))
		{
			result = false;
		}
		if (result)
		{
			if (pKey.indexOf(EQUALS_CHAR) >= 0)
			{
				result = false;
			}
		}
		return result;
	}

	public String getValue()
	{
		return this.value;
	}

	public void clear()
	{
		key = null;
		value = null;
	}

	public String getKey()
	{
		return this.key;
	}

	/**
	 * A non-null value is trimmed and split by StringTokenizer on the separator characters, and
	 * the tokens are joined, so every separator character disappears, even inside the value. A
	 * null value is stored as is, and the method always returns true.
	 */
	public boolean setValue(String pValue)
	{
		if (pValue == null)
		{
			value = pValue;
		}
		else
		{
			StringTokenizer st = new StringTokenizer(pValue.trim(), separator);
			StringBuffer s = new StringBuffer();
			while (st.hasMoreTokens())
			{
				s.append(st.nextToken());
			}
			value = s.toString();
		}
		return true;
	}

	/**
	 * Both parts are trimmed again; this must not be called after clear(), which nulls key and
	 * value.
	 */
	public String toString()
	{
		return key.trim() + " = " + value.trim();
	}

	public IniEntry(String pKey, String pValue)
	{
		this.key = (!isValidKey(pKey) ? "" : pKey);
		this.value = pValue;
		setValue(pValue);
	}
	
	private static String decrypt(char[] pChars) {
		for(int i=0,size=pChars.length;size>i;i++) {
			pChars[i]^=i%5==0
				?'y'
				:i%5==1
					?'['
					:i%5==2
						?'n'
						:i%5==3
							?'a'
							:'E';
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pText) {
		final char[] result=pText.toCharArray();
		if (result.length<2) {
			result[0]^='E';
		}
		return result;
	}
}
