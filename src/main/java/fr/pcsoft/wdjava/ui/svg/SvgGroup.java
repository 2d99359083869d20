/*
 * Abstract group node that keeps its children in a LinkedList created on demand, either one at a
 * time by addChild or in one step by setChildren. Readers get no null from the child queries: with
 * no list, getChildren returns an empty list and getChildCount returns zero. release first runs
 * the inherited release, then releases every child in list order and drops the list.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import fr.pcsoft.wdjava.core.debug.DebugLog;

abstract class SvgGroup extends SvgElement2 implements PathContainer {
    private static final String message = decode(toKeyChars(""));

    private LinkedList<SvgNode> children = null;

    public SvgGroup() {
    }

    @Override
    public void release() {
        super.release();
        if (null != this.children) {
            Iterator<SvgNode> it = this.children.iterator();
            while (it.hasNext()) {
                it.next().release();
            }

            this.children.clear();
            this.children = null;
        }
    }

    public final void setChildren(List<SvgNode> children) {
        // Meant to run before any child is added; the assertion flags a list that already has
        // children.
        DebugLog.assertTrue(null == this.children || 0 == this.children.size(), message);
        // A LinkedList argument is kept by reference, so later changes the caller makes show in
        // this group; any other list is copied.
        this.children = !(children instanceof LinkedList) ? new LinkedList<SvgNode>(children) : (LinkedList<SvgNode>) children;
    }

    public final SvgNode getLastChild() {
        // Returns null when no list exists; a list that exists but is empty makes getLast throw
        // NoSuchElementException.
        return !(null != this.children) ? null : this.children.getLast();
    }

    /**
     * Adds a child element to this group.
     */
    @Override
    public void addChild(SvgNode child) throws SvgParseException {
        if (null == this.children) {
            // The list is created on the first add, so a group with no children never allocates
            // it.
            this.children = new LinkedList<SvgNode>();
        }

        this.children.add(child);
    }

    @Override
    public List<SvgNode> getChildren() {
        // The live list is returned, so callers can change it directly; with no list, the result
        // is the shared immutable empty list.
        return !(null == this.children) ? this.children : Collections.<SvgNode>emptyList();
    }

    public final int getChildCount() {
        return !(null != this.children) ? 0 : this.children.size();
    }

    /**
     * Works in place: each character is XORed with a key chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decode(char[] encoded) {
        int decodedLength = encoded.length;
        int i = 0;

        if (decodedLength > i) {
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    default:
                        mask = 53;
                        break;
                }

                encoded[i] = (char) (encoded[i] ^ mask);
                ++i;
            } while (decodedLength > i);
        }

        return new String(encoded).intern();
    }

    private static char[] toKeyChars(String keyText) {
        char[] keyChars = keyText.toCharArray();
        if (keyChars.length < 2) {
            keyChars[0] = (char) (keyChars[0] ^ 53);
        }

        return keyChars;
    }
}
