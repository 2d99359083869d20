/*
 * Base of the element tree that stores one parent container and finds the owning document by
 * asking that parent, so the lookup climbs the chain of containers. setParent asserts that the
 * node had no parent before. release clears only the parent link, and after it getDocument returns
 * null.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Represents a node within the SVG document tree.
 *
 * <p>Each {@code SvgNode} can belong to a single {@link PathContainer}.</p>
 */
public abstract class SvgNode implements SvgElement {
    private static final String message = decode(toKeyChars(""));

    private PathContainer parent;

    @Override
    public final PathContainer getParent() {
        return this.parent;
    }

    /**
     * Sets the parent of this node.
     *
     * @param parent The parent element.
     */
    @Override
    public void setParent(final PathContainer parent) throws SvgParseException {
        // Flags any second assignment, since a node is expected to get its parent only once.
        DebugLog.assertNull(this.parent, message);
        this.parent = parent;
    }

    @Override
    public void release() {
        this.parent = null;
    }

    /**
     * Returns the root document.
     */
    @Override
    public BitmapLoader getDocument() {
        PathContainer parent = !(null != this.parent) ? null : this.parent;
        // A detached node yields null; otherwise the result comes from whichever ancestor finally
        // answers getDocument.
        return !(null != parent) ? null : parent.getDocument();
    }

    /**
     * Works in place: each character is XORed with a key chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decode(char[] decode) {
        int i = decode.length;

        for (int i2 = 0; i > i2; ++i2) {
            int i3 = 66;
            switch (i2 % 5) {
                case 0:
                    i3 = 16;
                    break;
                case 1:
                    i3 = 42;
                    break;
                case 2:
                    i3 = 105;
                    break;
                case 3:
                    i3 = 111;
                    break;
                default:
                    break;
            }

            decode[i2] = (char) (decode[i2] ^ i3);
        }

        return new String(decode).intern();
    }

    private static char[] toKeyChars(String keyText) {
        char[] keyChars = keyText.toCharArray();
        if (keyChars.length < 2) {
            keyChars[0] = (char) (keyChars[0] ^ 66);
        }

        return keyChars;
    }
}
