/*
 * Holds one named section of INI-style text as a map from normalized key to entry. load fills the
 * map from a reader placed just after the section header, and save or getContent write it back
 * out. load stops at the next line starting with '[' and rewinds the reader so the caller can read
 * that header next. Every public key method passes the key through IniFile.normalizeKey before
 * using the map, so putValue, getValue, hasKey and removeKey agree on which keys match.
 */
package fr.pcsoft.wdjava.ini;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IniSection {
	public static final char SECTION_START = '[';
	private static final char KEY_VALUE_SEPARATOR = '=';
	public static final char SECTION_END = ']';
	private static final char COMMENT_CHAR = ';';
	private static final int READ_AHEAD_LIMIT = 1024;
	private static final String ENTRY_SEPARATOR = decipher(prepareChars(""));
	private static final char[] RESERVED_CHARS = { SECTION_START, SECTION_END };

	private String name;
	private Map entries;

	/**
	 * Reads while the reader reports ready and trims each line. Blank lines and lines starting
	 * with ';' are skipped, and every other line is split at its first '='. For example, 'a=b=c'
	 * gives key 'a' and value 'b=c', and 'flag' with no '=' is stored with an empty value.
	 */
	public void load(BufferedReader reader) throws IOException {
		String str = null;
		int separatorIndex = 0;
		while (reader.ready()) {
			// reset returns to this mark, and it may fail if more than 1024 chars were read since
			// the mark.
			reader.mark(1024);
			str = reader.readLine();
			// A null line means the end of the stream.
			if (str == null)
				return;
			str = str.trim();
			// the next section header is left in the reader for the caller
			if ((str.length() > 0) && (str.charAt(0) == SECTION_START)) {
				reader.reset();
				return;
			}
			if (str.equals("")) {
				continue;
			}
			if (str.charAt(0) == ';') {
				continue;
			}

			separatorIndex = -1;
			int length = str.length();
			// The loop stops at the first '=', so later '=' chars stay in the value.
			for (int i = 0; (i < length) && (separatorIndex < 0); i++) {
				if (str.charAt(i) == '=')
					separatorIndex = i;
			}
			// A line such as '=x' has no key and is dropped.
			if (separatorIndex == 0) {
				continue;
			}

			if (separatorIndex < 0) {
				putValue(str, "");
				continue;
			}
			String key = str.substring(0, separatorIndex);
			String value = str.substring(separatorIndex + 1);
			putValue(key, value);
		}
	}

	/**
	 * If the normalized key already exists, returns whatever the existing entry's setValue
	 * returns. Otherwise it stores a new entry under the normalized key, keeps the key as given
	 * inside the entry, and returns true.
	 */
	public boolean putValue(String aKey, String aValue) {
		String str = IniFile.normalizeKey(aKey);
		if (hasKey(str)) {
			IniEntry entry = getEntry(str);
			return entry.setValue(aValue);
		}
		IniEntry entry = new IniEntry(aKey, aValue);
		this.entries.put(str, entry);
		return true;
	}

	/**
	 * Clears each entry, then empties and nulls the map, so the section must not be used after
	 * this call.
	 */
	public void release() {
		this.name = null;
		if (this.entries != null) {
			Iterator iterator = this.entries.values().iterator();
			while (iterator.hasNext()) {
				IniEntry entry = (IniEntry) iterator.next();

				if (entry != null) {
					entry.clear();
				}
			}
			this.entries.clear();
			this.entries = null;
		}
	}

	/**
	 * Writes one line per entry in HashMap order, not load order, and writes no header.
	 * PrintWriter does not throw on write errors, so checkError is checked once after all writes
	 * and reported as an IOException.
	 */
	public void save(PrintWriter aOut) throws IOException {
		Iterator iterator = this.entries.values().iterator();
		while (iterator.hasNext()) {
			IniEntry entry = (IniEntry) iterator.next();
			aOut.println(entry.toString());
		}
		if (aOut.checkError())
			throw new IOException();
	}

	public IniSection(String aName) {
		// A blank name, or one holding '[' or ']', becomes an empty name.
		this.name = (isValidName(aName) ? aName : "");
		this.entries = new HashMap();
	}

	private static boolean isValidName(String aName) {
		if (aName.trim().equals(""))
			return false;
		for (int i = 0; i < RESERVED_CHARS.length; i++) {
			if (aName.indexOf(RESERVED_CHARS[i]) >= 0) {
				return false;
			}
		}
		return true;
	}

	public boolean hasKey(String aKey) {
		String str = IniFile.normalizeKey(aKey);
		return this.entries.containsKey(str);
	}

	public boolean removeKey(String aKey) {
		String str = IniFile.normalizeKey(aKey);
		if (hasKey(str)) {
			this.entries.remove(str);
			return true;
		}
		return false;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Appends each entry's trimmed key followed by ENTRY_SEPARATOR, and includes no values.
	 */
	public String getContent() {
		StringBuffer buffer = new StringBuffer("");

		Iterator iterator = this.entries.values().iterator();
		while (iterator.hasNext()) {
			IniEntry entry = (IniEntry) iterator.next();
			buffer.append(entry.getKey().trim());
			buffer.append(ENTRY_SEPARATOR);
		}
		return buffer.toString();
	}

	/**
	 * Gives package code the private header format. For example, the name ' Main ' yields
	 * '[Main]'.
	 */
	static String headerOf(IniSection section) {
		return section.formatHeader();
	}

	private IniEntry getEntry(String aKey) {
		return (IniEntry) this.entries.get(aKey);
	}

	/**
	 * Returns null when the normalized key is absent.
	 */
	public String getValue(String aKey) {
		String str = IniFile.normalizeKey(aKey);
		if (hasKey(str)) {
			IniEntry entry = getEntry(str);
			return entry.getValue();
		}
		return null;
	}

	private String formatHeader() {
		return SECTION_START + this.name.trim() + SECTION_END;
	}

	/**
	 * XORs each char in place with one of five fixed keys, chosen by index modulo 5, and returns
	 * the interned result.
	 */
	private static String decipher(char[] anArray) {
		int chars = anArray.length;
		for (int index = 0; chars > index; index++) {
			char value = anArray[index];

			switch (index % 5) {
			case 0: {
				value ^= '=';
				break;
			}

			case 1: {
				value ^= '`';
				break;
			}

			case 2: {
				value ^= 'H';
				break;
			}

			case 3: {
				value ^= 0x18;
				break;
			}

			default: {
				value ^= 0x2E;
			}
			}

			anArray[index] = value;
		}
		return new String(anArray).intern();
	}

	private static char[] prepareChars(String stringA)

	{
		char[] charArray = stringA.toCharArray();

		if (charArray.length < 2) {
			charArray[0] ^= 0x2E;
			
		}

		return charArray;
	}
}
