/*
 * Top group of a parsed document that records its viewBox and four root style lengths: fill,
 * stroke, stroke width and opacity. The String overload accepts only the version attribute and
 * passes it to the document's loader, but only when that loader names this object as its root. The
 * RectF overload accepts only viewBox. The SvgLength overload dispatches through
 * SvgAttributeIndexMap.indexes and rejects a negative stroke width or opacity. release releases
 * each length it holds and clears the view box.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.RectF;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public final class SvgRoot extends SvgGroup {
    private static final String[] messages;

    private RectF viewBox;
    SvgLength fill;
    SvgLength stroke;
    SvgLength strokeWidth;
    SvgLength opacity;

    public SvgRoot() {
        this.fill = null;
        this.stroke = null;
        this.strokeWidth = null;
        this.opacity = null;
    }

    @Override
    public void release() {
        super.release();
        this.viewBox = null;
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

    @Override
    public void setAttribute(SvgAttribute attr, String value) throws SvgParseException {
        // The assertion reports any other attribute, and the if below ignores it, so nothing is
        // stored.
        DebugLog.assertTrue(attr == SvgAttribute.version, messages[0] + attr.name());
        if (attr == SvgAttribute.version) {
            // getDocument climbs the parent chain, so a root that has no parent gets null and the
            // version is not recorded.
            BitmapLoader loader = this.getDocument();
            DebugLog.assertNotNull(loader, messages[2]);
            if (null != loader) {
                SvgRoot svgRoot = loader.getRoot();
                DebugLog.assertSame(svgRoot, this, messages[1]);
                // Stops a nested SvgRoot from overwriting the document version; only the loader's
                // own root may set it.
                if (svgRoot == this) {
                    loader.setVersion(value);
                }
            }
        }
    }

    @Override
    public void setAttribute(SvgAttribute attr, RectF bounds) throws SvgParseException {
        DebugLog.assertTrue(attr == SvgAttribute.viewBox, messages[0] + attr.name());
        if (attr == SvgAttribute.viewBox) {
            this.viewBox = bounds;
        }
    }

    public final RectF getViewBox() {
        return this.viewBox;
    }

    @Override
    public void setAttribute(SvgAttribute attr, SvgLength length) throws SvgParseException {
        // The root handles cases 1, 2, 5 and 6; every other attribute only logs a warning.
        switch (SvgAttributeIndexMap.indexes[attr.ordinal()]) {
            case 1:
                this.fill = length;
                break;
            case 2:
                this.stroke = length;
                break;
            case 5:
                // The length is assigned before the sign check, so after a value such as -1
                // throws, strokeWidth still holds it.
                this.strokeWidth = length;
                // Zero passes; only values below 0 raise the exception.
                if (length.getValue() < 0.0F) {
                    throw new SvgParseException(messages[4]);
                }
                break;
            case 6:
                // Like the stroke width, the opacity is stored before its sign check.
                this.opacity = length;
                if (length.getValue() < 0.0F) {
                    throw new SvgParseException(messages[3]);
                }
                break;
            default:
                DebugLog.logWarning(messages[0] + attr.name());
        }
    }

    static {
        String text0 = decode(toKeyChars(""));
        String text1 = decode(toKeyChars(""));
        String text2 = decode(toKeyChars(""));
        String text3 = decode(toKeyChars(""));
        String text4 = decode(toKeyChars(""));
        messages = new String[5];
        messages[0] = text0;
        messages[1] = text1;
        messages[2] = text2;
        messages[3] = text3;
        messages[4] = text4;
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
                        mask = 35;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    default:
                        mask = 94;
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
            keyChars[0] = (char) (keyChars[0] ^ 94);
        }

        return keyChars;
    }
}
