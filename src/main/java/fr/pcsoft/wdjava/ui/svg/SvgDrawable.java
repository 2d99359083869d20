/*
 * Abstract group node that holds a transform matrix, an aspect mode, a label and a visibility
 * flag, all filled in from string attributes while a document is parsed. setAttribute maps each
 * attribute through SvgAttributeIndexMap.indexes to a switch case and only logs a warning for
 * attributes it does not handle. addChild narrows the inherited child list to SvgStop nodes and
 * rejects anything else with a parse exception. release clears the inherited state first, then
 * drops its own references.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import fr.pcsoft.wdjava.core.debug.DebugLog;

abstract class SvgDrawable extends SvgGroup implements SvgTransformable {
    private static final String[] messages;

    public Matrix transform;
    public SvgAspectMode aspectMode;
    public String label;
    /**
     * visible stays false unless the visibility case of setAttribute receives the second of its
     * two accepted values.
     */
    public boolean visible = false;

    public SvgDrawable() {
        this.transform = null;
        this.aspectMode = null;
        this.label = null;
    }

    @Override
    public void release() {
        super.release();
        this.transform = null;
        this.aspectMode = null;
        this.label = null;
    }

    /**
     * Sets an attribute using its string representation.
     *
     * @param attr  The attribute to assign.
     * @param value The raw string value from the SVG document.
     * @throws SvgParseException if the value is invalid for the attribute.
     */
    @Override
    public void setAttribute(SvgAttribute attr, String value) throws SvgParseException {
        // Turns the attribute's enum position into the switch key; this class handles only cases
        // 16 to 18.
        int index = SvgAttributeIndexMap.indexes[attr.ordinal()];
        switch (index) {
            case 16:
                // Case 16 accepts exactly two strings; any other value throws and leaves visible
                // as it was.
                if (value.equals(messages[4])) {
                    this.visible = false;
                    return;
                }

                if (value.equals(messages[1])) {
                    this.visible = true;
                    return;
                }

                throw new SvgParseException(messages[2]);
            case 17:
                try {
                    // valueOf needs the exact constant name; a mismatch is rethrown as
                    // SvgParseException so callers handle a single parse exception type.
                    this.aspectMode = SvgAspectMode.valueOf(value);
                } catch (IllegalArgumentException ex) {
                    throw new SvgParseException(messages[5]);
                }

                return;
            case 18:
                this.label = value;
                return;
            default:
                // Attributes this class does not handle are only logged, so parsing goes on.
                DebugLog.logWarning(messages[3] + attr.name());
        }

    }


    @Override
    public void addChild(SvgNode child) throws SvgParseException {
        // The type check runs before super.addChild, so a rejected child never enters the
        // inherited list.
        if (!(child instanceof SvgStop)) {
            throw new SvgParseException(messages[0]);
        } else {
            super.addChild(child);
        }
    }

    @Override
    public Matrix getMatrix() {
        // Null until setMatrix is called, and null again after release.
        return this.transform;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public void setMatrix(Matrix transform) {
        this.transform = transform;
    }

    static {
        String text0 = decode(toKeyChars(""));
        String text1 = decode(toKeyChars(""));
        String text2 = decode(toKeyChars(""));
        String text3 = decode(toKeyChars(""));
        String text4 = decode(toKeyChars(""));
        String text5 = decode(toKeyChars(""));

        messages = new String[]{text0, text1, text2, text3, text4, text5};
    }

    /**
     * Works in place: each character is XORed with a key chosen by its position modulo 5, and the
     * result is interned so equal texts share one instance.
     */
    private static String decode(char[] encoded) {
        int i = encoded.length;

        for (int j = 0; j < i; ++j) {
            int mask = 5;

            switch (j % 5) {
                case 1:
                    mask = 93;
                    break;
                case 2:
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 35;
                    break;
            }

            encoded[j] = (char) (encoded[j] ^ mask);
        }

        return new String(encoded).intern();
    }

    private static char[] toKeyChars(String keyText) {
        char[] keyChars = keyText.toCharArray();

        if (keyChars.length < 2) {
            keyChars[0] = (char) (keyChars[0] ^ 35);
        }

        return keyChars;
    }
}
