/*
 * Base node for SVG elements that holds an id, a lazily created stroke style and a bounds
 * rectangle. Its typed setAttribute overloads take a Path, float, RectF, String or SvgLength, and
 * each only logs a debug message naming the attribute and the runtime class. Subclasses therefore
 * override just the value types they accept, and all other calls pass without error. ensurePaint
 * creates the SvgStrokeStyle on first use; release recycles it and drops the reference.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import android.graphics.RectF;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class SvgElement2 extends SvgNode {
    private static final String[] messages = new String[2];

    private String elementId;
    private SvgStrokeStyle paint;
    private RectF bounds;

    public SvgElement2() {
        this.elementId = null;
        this.paint = null;
        this.bounds = null;
    }

    @Override
    public void release() {
        super.release();
        this.elementId = null;
        // The paint is recycled before its reference is dropped; release leaves bounds untouched.
        if (null != this.paint) {
            this.paint.recycle();
            this.paint = null;
        }
    }

    public final void setId(String id) {
        this.elementId = id;
    }

    public final void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Creates the style only when none exists, so repeated calls return the same object until
     * release clears it.
     */
    public final SvgStrokeStyle ensurePaint() {
        SvgStrokeStyle paint = this.paint;
        if (null == paint) {
            paint = new SvgStrokeStyle();
            this.paint = paint;
        }

        return paint;
    }

    public void setAttribute(SvgAttribute attr, Path path) throws SvgParseException {
        // Default handler: it logs the attribute name and the runtime class name and stores
        // nothing.
        DebugLog.debug(messages[0] + attr.name() + messages[1] + getClass().getName());
    }

    public void setAttribute(SvgAttribute attr, float value) throws SvgParseException {
        DebugLog.debug(messages[0] + attr.name() + messages[1] + getClass().getName());
    }

    public void setAttribute(SvgAttribute attr, RectF bounds) throws SvgParseException {
        DebugLog.debug(messages[0] + attr.name() + messages[1] + getClass().getName());
    }

    public void setAttribute(SvgAttribute attr, String value) throws SvgParseException {
        DebugLog.debug(messages[0] + attr.name() + messages[1] + getClass().getName());
    }

    /**
     * Unlike ensurePaint, this returns null when no style has been created yet.
     */
    public final SvgStrokeStyle getPaint() {
        return this.paint;
    }

    public void setAttribute(SvgAttribute attr, SvgLength value) throws SvgParseException {
        DebugLog.debug(messages[0] + attr.name() + messages[1] + getClass().getName());
    }

    public final RectF getBounds() {
        // Returns whatever setBounds stored last; it is null until then.
        return this.bounds;
    }

    public final String getId() {
        return this.elementId;
    }

    static {
        String msg0 = decode(toKeyChars(""));
        String msg1 = decode(toKeyChars(""));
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
                        key = 118;
                        break;

                    case 1:
                        key = 53;
                        break;

                    case 2:
                        key = 111;
                        break;

                    case 3:
                        key = 71;
                        break;

                    default:
                        key = 59;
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
            data[0] = (char) (data[0] ^ 59);
        }

        return data;
    }
}
