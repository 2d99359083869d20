/*
 * Pairs a name with one releasable child; release clears the name and releases the child, then
 * nulls it so a second release skips the child.
 */
package fr.pcsoft.wdjava.ui.svg;

final class SvgNamedNode implements Releasable {
    private String name;
    private Releasable child;

    public SvgNamedNode(String name, Releasable child) {
        this.name = name;
        this.child = child;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public void release() {
        this.name = null;
        if (null != this.child) {
            this.child.release();
            this.child = null;
        }
    }

    public final Releasable getChild() {
        return this.child;
    }
}
