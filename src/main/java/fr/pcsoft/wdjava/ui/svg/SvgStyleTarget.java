/*
 * Contract for elements that get and set a SvgTransformableMultiStyle as their style.
 */
package fr.pcsoft.wdjava.ui.svg;

interface SvgStyleTarget extends SvgElement {
    void setStyle(SvgTransformableMultiStyle group);

    SvgTransformableMultiStyle getStyle();
}
