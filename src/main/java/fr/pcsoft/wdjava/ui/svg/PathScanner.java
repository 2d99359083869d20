/*
 * A cursor over a trimmed string that reads the pieces of SVG attribute text: numbers, lengths
 * with units, flags, names, quoted strings and separators. Every reader shares pos and end. Each
 * reader either consumes what it recognises and advances pos, or returns a sentinel (NaN,
 * Integer.MIN_VALUE, null, false or -1); the number, name and quoted readers then leave pos where
 * it was. reset sets the text before reading, and clear drops it so that hasInput reports false.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

final class PathScanner {
	private int end = 0;
	protected int pos = 0;
	private String text;

	/**
	 * Accepts an optional sign, digits, an optional fraction and an optional exponent, with stop
	 * kept just past the last digit accepted. For "-1.5e3x", stop ends before the x and the result
	 * is -1500. For "2e", the exponent has no digit, so only "2" is read.
	 */
	public final float readFloat() {
		if (atEnd()) {
			return Float.NaN;
		}
		int start = this.pos;
		int c = this.text.charAt(start);
		if (c == 45 || c == 43) {
			c = nextChar();
		}
		int stop;
		// partie entière
		if (Character.isDigit(c)) {
			stop = this.pos + 1;
			for (c = nextChar(); Character.isDigit(c); c = nextChar()) {
				stop = this.pos + 1;
			}
		} else {
			stop = start;
		}
		// partie décimale
		if (c == 46) {
			stop = this.pos + 1;
			for (c = nextChar(); Character.isDigit(c); c = nextChar()) {
				stop = this.pos + 1;
			}
		}
		// exposant
		if (c == 101 || c == 69) {
			int next = nextChar();
			if (Character.isDigit((next == 45 || next == 43) ? nextChar() : next)) {
				stop = this.pos + 1;
				for (int digit = nextChar(); Character.isDigit(digit); digit = nextChar()) {
					stop = this.pos + 1;
				}
			}
		}
		// Rewinding here means a NaN result leaves pos unchanged, so the caller can try another
		// reader at the same place.
		this.pos = start;
		int i5 = this.pos;
		if (stop == i5) {
			return Float.NaN;
		}
		String number = this.text.substring(i5, stop);
		this.pos = stop;
		return (float) ValueConverter.toDouble(number);
	}

	/**
	 * Reads letters, skips whitespace and then requires '('. For "rotate (45)" it returns "rotate"
	 * with pos just after the parenthesis; otherwise pos goes back to start and null is returned.
	 */
	public final String readFunctionName() {
		if (atEnd()) {
			return null;
		}
		int start = this.pos;
		int c = this.text.charAt(start);
		while (isLetter(c)) {
			c = nextChar();
		}
		int nameEnd = this.pos;
		while (StringUtils.isWhitespace(c)) {
			c = nextChar();
		}
		if (c == 40) {
			this.pos++;
			return this.text.substring(start, nameEnd);
		}
		this.pos = start;
		return null;
	}

	/**
	 * Advances one character and returns it, or -1 once pos reaches end; pos stops at end and goes
	 * no further.
	 */
	protected int nextChar() {
		if (!atEnd()) {
			this.pos++;
			if (!atEnd()) {
				return this.text.charAt(this.pos);
			}
		}
		return -1;
	}

	public final boolean skipSeparator() {
		skipWhitespace();
		if (consume(',')) {
			skipWhitespace();
			return true;
		}
		return false;
	}

	/**
	 * Allows one optional comma, with whitespace around it, before the number. If no number
	 * follows, pos is rewound over that separator too.
	 */
	public final float readSeparatedFloat() {
		int i = this.pos;
		skipSeparator();
		float readFloat = readFloat();
		if (!Float.isNaN(readFloat)) {
			return readFloat;
		}
		this.pos = i;
		return Float.NaN;
	}

	/**
	 * Works like readFloat but accepts only an optional sign and digits; Integer.MIN_VALUE marks
	 * that nothing was read.
	 */
	public final int readInt() {
		if (atEnd()) {
			return Integer.MIN_VALUE;
		}
		int start = this.pos;
		int c = this.text.charAt(start);
		int stop;
		if (Character.isDigit((c == 45 || c == 43) ? nextChar() : c)) {
			stop = this.pos + 1;
			for (int digit = nextChar(); Character.isDigit(digit); digit = nextChar()) {
				stop = this.pos + 1;
			}
		} else {
			stop = start;
		}
		this.pos = start;
		int i2 = this.pos;
		if (stop == i2) {
			return Integer.MIN_VALUE;
		}
		String number = this.text.substring(i2, stop);
		this.pos = stop;
		return ValueConverter.toInt(number);
	}

	public final SvgLength readLength() {
		float readFloat = readFloat();
		if (Float.isNaN(readFloat)) {
			return null;
		}
		SvgUnit readUnit = readUnit();
		return readUnit != null ? new SvgLength(readFloat, readUnit) : new SvgLength(readFloat);
	}

	/**
	 * Consumes the prefix only on an exact match at pos; the length test keeps the substring
	 * inside the text.
	 */
	public final boolean consumePrefix(String str) {
		int length = str.length();
		if (this.pos <= this.text.length() - length) {
			String str2 = this.text;
			int i = this.pos;
			if (str2.substring(i, i + length).equals(str)) {
				this.pos += length;
				return true;
			}
		}
		return false;
	}

	/**
	 * Because of the trim, end is the trimmed length, so readers never see leading or trailing
	 * whitespace.
	 */
	public final void reset(String str) {
		this.text = str.trim();
		this.end = this.text.length();
		this.pos = 0;
	}

	/**
	 * Returns the run of characters up to whitespace, the given stop character or the end, and
	 * leaves pos on that stopper. Returns null when the token would be empty.
	 */
	public final String readToken(char c) {
		if (atEnd()) {
			return null;
		}
		char first = this.text.charAt(this.pos);
		if (StringUtils.isWhitespace(first) || first == c) {
			return null;
		}
		int i = this.pos;
		for (int nextChar2 = nextChar(); nextChar2 != -1 && nextChar2 != c && !StringUtils.isWhitespace(nextChar2); nextChar2 = nextChar()) {
		}
		return this.text.substring(i, this.pos);
	}

	public final boolean consume(char c) {
		if (atEnd() || this.text.charAt(this.pos) != c) {
			return false;
		}
		this.pos++;
		return true;
	}

	public final boolean hasInput() {
		return this.text != null;
	}

	public String remainder() {
		if (atEnd()) {
			return null;
		}
		int i = this.pos;
		this.pos = this.end;
		return this.text.substring(i);
	}

	public PathScanner(String str) {
		reset(str);
	}

	/**
	 * Reads the text between matching single or double quotes and leaves pos after the closing
	 * quote; "'a b'" gives "a b". With no closing quote, pos is restored and null is returned.
	 */
	public String readQuoted() {
		if (atEnd()) {
			return null;
		}
		int i = this.pos;
		char quote = this.text.charAt(i);
		if (quote != '\'' && quote != '"') {
			return null;
		}
		int nextChar2 = nextChar();
		while (nextChar2 != -1 && nextChar2 != quote) {
			nextChar2 = nextChar();
		}
		if (nextChar2 == -1) {
			this.pos = i;
			return null;
		}
		this.pos++;
		return this.text.substring(i + 1, this.pos - 1);
	}

	/**
	 * Looks ahead to the next whitespace and then restores pos, so nothing is consumed.
	 */
	public final String peekWord() {
		int i = this.pos;
		while (!atEnd() && !StringUtils.isWhitespace(this.text.charAt(this.pos))) {
			this.pos++;
		}
		String substring = this.text.substring(i, this.pos);
		this.pos = i;
		return substring;
	}

	public final void skipWhitespace() {
		while (!atEnd() && StringUtils.isWhitespace(this.text.charAt(this.pos))) {
			this.pos++;
		}
	}

	public final boolean atEnd() {
		return this.pos >= this.end;
	}

	public final boolean peekLetter() {
		if (atEnd()) {
			return false;
		}
		return isLetter(this.text.charAt(this.pos));
	}

	/**
	 * Consumes a single '0' or '1', as used by arc flags. Any other character stays in place and
	 * gives false, the same result as '0'.
	 */
	public final boolean readFlag() {
		if (atEnd()) {
			return false;
		}
		char charAt = this.text.charAt(this.pos);
		if (charAt != '0' && charAt != '1') {
			return false;
		}
		this.pos++;
		return charAt == '1';
	}

	/**
	 * '%' is checked first. Any other unit is read as exactly two characters, looked up by name
	 * and consumed only when it is known.
	 */
	public final SvgUnit readUnit() {
		if (atEnd()) {
			return null;
		}
		if (this.text.charAt(this.pos) == '%') {
			this.pos++;
			return SvgUnit.percent;
		}
		int i = this.pos;
		if (i + 2 <= this.end) {
			String substring = this.text.substring(i, i + 2);
			SvgUnit unit = SvgUnit.getUnitFromName(substring);
			if (unit != null) {
				this.pos += 2;
			}
			return unit;
		}
		return null;
	}

	public final void clear() {
		this.text = null;
		this.end = 0;
		this.pos = 0;
	}

	public final int readChar() {
		if (atEnd()) {
			return -1;
		}
		String str = this.text;
		int i = this.pos;
		this.pos = i + 1;
		return str.charAt(i);
	}

	/**
	 * Only ASCII letters count; accented letters are rejected.
	 */
	public final boolean isLetter(int i) {
		return (i >= 97 && i <= 122) || (i >= 65 && i <= 90);
	}
}
