/*
 * Drawable element with four style lengths, fill, stroke, stroke width and opacity, set through
 * the SvgLength overload of setAttribute using cases 12 to 15 of SvgAttributeIndexMap.indexes.
 * Unlike SvgShapeElement, it has no clip path and does not check the sign of the stroke width.
 * release chains to SvgDrawable first, then releases and clears each length it holds.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class SvgStyledElement extends SvgDrawable {
    private static final String message = decode(toKeyChars(""));

    public SvgLength fill;
    public SvgLength stroke;
    public SvgLength strokeWidth;
    public SvgLength opacity;

    public SvgStyledElement() {
        this.fill = null;
        this.stroke = null;
        this.strokeWidth = null;
        this.opacity = null;
    }

    @Override
    public void release() {
        super.release();
        // Each non-null length is released once and then nulled, so a repeated release skips it.
        if (null != this.fill) {
            this.fill.release();
            this.fill = null;
        }

        if (null != this.stroke) {
            this.stroke.release();
            this.stroke = null;
        }

        if (null != this.strokeWidth) {
            this.strokeWidth.release();
            this.strokeWidth = null;
        }

        if (null != this.opacity) {
            this.opacity.release();
            this.opacity = null;
        }

    }

    /**
     * Applies style attributes to this element.
     *
     * @param attr  The attribute type (fill, stroke, etc.)
     * @param value The associated length value.
     */
    @Override
    public void setAttribute(SvgAttribute attr, SvgLength value) throws SvgParseException {
        // Attributes other than cases 12 to 15 are logged and ignored, so an unexpected style does
        // not stop parsing.
        switch (SvgAttributeIndexMap.indexes[attr.ordinal()]) {
            case 12:
                this.fill = value;
                break;
            case 13:
                this.stroke = value;
                break;
            case 14:
                // Stored as given; negative values are accepted here.
                this.strokeWidth = value;
                break;
            case 15:
                this.opacity = value;
                break;
            default:
                DebugLog.logWarning(message + attr.name());
        }

    }

    /**
     * Works in place: each character is XORed with a key chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decode(char[] encoded) {
        int length = encoded.length;
        int i = 0;

        if (length > i) {
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    default:
                        mask = 4;
                        break;
                }

                encoded[i] = (char) (encoded[i] ^ mask);
                ++i;
            } while (length > i);
        }

        return new String(encoded).intern();
    }

    private static char[] toKeyChars(String keyText) {
        char[] keyChars = keyText.toCharArray();
        if (keyChars.length < 2) {
            keyChars[0] = (char) (keyChars[0] ^ 4);
        }

        return keyChars;
    }
}
