package fr.pcsoft.wdjava.ui.svg;

interface SvgStyleTarget extends SvgElement {
    void setStyle(SvgGroup2 group);

    SvgGroup2 getStyle();
}
