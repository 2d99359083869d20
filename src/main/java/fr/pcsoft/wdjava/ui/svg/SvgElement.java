/*
 * Common contract of SVG tree nodes: parent link, owning document and release.
 */
package fr.pcsoft.wdjava.ui.svg;

public interface SvgElement {
	void release();

	void setParent(PathContainer pathContainer) throws SvgParseException;

	BitmapLoader getDocument();

	SvgElement getParent();
}
