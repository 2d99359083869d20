/*
 * Drawable element that adds five style lengths to what SvgDrawable stores: fill, stroke, stroke
 * width, clip path and opacity. The SvgLength overload of setAttribute chooses the field through
 * SvgAttributeIndexMap.indexes, using cases 9 to 11, 19 and 20, and only warns on any other
 * attribute. String attributes still go to SvgDrawable. release calls the inherited release first,
 * then releases each length it holds and nulls it, so a second release has nothing left to free.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class SvgShapeElement extends SvgDrawable {
    private static final String[] messages;

    public SvgLength fill;
    public SvgLength stroke;
    public SvgLength strokeWidth;
    public SvgLength clipPath;
    public SvgLength opacity;

    public SvgShapeElement() {
        this.fill = null;
        this.stroke = null;
        this.strokeWidth = null;
        this.clipPath = null;
        this.opacity = null;
    }

    /**
     * Sets a style attribute for this element (fill, stroke, opacity, etc.).
     *
     * @param attr  The attribute type from the {@link SvgAttribute} enum.
     * @param value The {@link SvgLength} value to assign.
     * @throws SvgParseException if the stroke width is negative.
     */
    @Override
    public void setAttribute(SvgAttribute attr, SvgLength value) throws SvgParseException {
        // Finds the attribute's switch key; for example, an attribute mapped to 11 goes to the
        // stroke width branch.
        switch (SvgAttributeIndexMap.indexes[attr.ordinal()]) {
            case 9:
                this.fill = value;
                break;
            case 10:
                this.stroke = value;
                break;
            case 11:
                // The check runs before the assignment, so a width such as -0.5 throws and the
                // previous strokeWidth stays; 0 is allowed.
                if (value.getValue() < 0.0F) {
                    throw new SvgParseException(messages[0]);
                }

                this.strokeWidth = value;
                break;
            case 19:
                this.clipPath = value;
                break;
            case 20:
                // Opacity gets no range check here, unlike in SvgRoot.
                this.opacity = value;
                break;
            default:
                DebugLog.logWarning(messages[1] + attr.name());
        }

    }

    @Override
    public void release() {
        super.release();
        // Each length is released before it is cleared, because this element releases the
        // SvgLength objects it was given.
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

        if (null != this.clipPath) {
            this.clipPath.release();
            this.clipPath = null;
        }

        if (null != this.opacity) {
            this.opacity.release();
            this.opacity = null;
        }

    }

    static {
        String msg0 = decode(toKeyChars(""));
        String msg1 = decode(toKeyChars(""));

        messages = new String[2];
        messages[0] = msg0;
        messages[1] = msg1;
    }

    /**
     * Works in place: each character is XORed with a key chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decode(char[] data) {
        int length = data.length;
        int index = 0;

        if (length > index) {
            do {
                int key;

                switch (index % 5) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 85;
                        break;
                    case 2:
                        key = 90;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 18;
                        break;
                }

                data[index] = (char) (data[index] ^ key);
                ++index;
            } while (length > index);
        }

        return new String(data).intern();
    }

    private static char[] toKeyChars(String seed) {
        char[] data = seed.toCharArray();
        if (data.length < 2) {
            data[0] = (char) (data[0] ^ 18);
        }

        return data;
    }
}
