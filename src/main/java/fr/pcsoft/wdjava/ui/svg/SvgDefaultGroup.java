/*
 * Concrete renderable group that takes all its child and matrix handling from SvgTransformGroup.
 */
package fr.pcsoft.wdjava.ui.svg;

final class SvgDefaultGroup extends SvgTransformGroup implements SvgRenderable {
    public SvgDefaultGroup() {
    }
}
