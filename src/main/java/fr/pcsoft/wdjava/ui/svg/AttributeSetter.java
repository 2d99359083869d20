/*
 * Stores the position, size and corner-radius lengths of an SVG shape as its attributes are
 * parsed, and releases them along with the inherited transform state. setAttribute maps each
 * attribute through SvgAttributeIndexMap to a slot number. Slots 1 and 2 set x and y, slots 5 to 8
 * set width, height, rx and ry with a check that the value is not negative, and any other
 * attribute only logs a warning.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class AttributeSetter extends TransformBase {

	private final static String[] strings = {decode(toKeyChars("")),decode(toKeyChars("")),decode(toKeyChars("")),decode(toKeyChars(""))};

	SvgLength x;
	SvgLength y;
	SvgLength ry;
	SvgLength height;
	SvgLength width;
	SvgLength rx;

	@Override
	public void release() {
		// Releases the inherited state first, then each length that was set. Each field is nulled
		// after release, so a second call does not release it again.
		super.release();
		SvgLength svgLength = this.x;
		if (svgLength != null) {
			svgLength.release();
			this.x = null;
		}
		SvgLength svgLength2 = this.y;
		if (svgLength2 != null) {
			svgLength2.release();
			this.y = null;
		}
		SvgLength svgLength3 = this.width;
		if (svgLength3 != null) {
			svgLength3.release();
			this.width = null;
		}
		SvgLength svgLength4 = this.height;
		if (svgLength4 != null) {
			svgLength4.release();
			this.height = null;
		}
		SvgLength svgLength5 = this.rx;
		if (svgLength5 != null) {
			svgLength5.release();
			this.rx = null;
		}
		SvgLength svgLength6 = this.ry;
		if (svgLength6 != null) {
			svgLength6.release();
			this.ry = null;
		}
	}

	@Override
	public void setAttribute(SvgAttribute svgAttribute, SvgLength svgLength) throws SvgParseException {
		// The map turns the attribute's ordinal into the slot number that the checks below switch
		// on.
		int i = SvgAttributeIndexMap.indexes[svgAttribute.ordinal()];
		if (i != 1) {
			if (i != 2) {
				switch (i) {
					case 5:
						// The length is assigned before the sign check, so after a
						// SvgParseException the field still holds the negative value; height, rx
						// and ry behave the same way.
						this.width = svgLength;
						if (svgLength.getValue() < 0.0f) {
							throw new SvgParseException(strings[0]);
						}
						return;
					case 6:
						this.height = svgLength;
						if (svgLength.getValue() < 0.0f) {
							throw new SvgParseException(strings[1]);
						}
						return;
					case 7:
						this.rx = svgLength;
						if (svgLength.getValue() < 0.0f) {
							throw new SvgParseException(strings[3]);
						}
						return;
					case 8:
						this.ry = svgLength;
						if (svgLength.getValue() < 0.0f) {
							throw new SvgParseException(strings[3]);
						}
						return;
					default:
						DebugLog.logWarning(strings[2] + svgAttribute.name());
						return;
				}
			}
			// x and y are stored with no sign check, so negative positions are accepted.
			this.y = svgLength;
			return;
		}
		this.x = svgLength;
	}

	private static String decode(char[] chars) {
		int n = chars.length;
		for (int i = 0; n > i; i++) {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 33 : i % 5 == 1 ? 4 : i % 5 == 2 ? 77 : i % 5 == 3 ? '3' : '9'));
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length < 2) {
			ch[0] = (char) (ch[0] ^ '9');
		}
		return ch;
	}
}
