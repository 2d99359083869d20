/*
 * Element that accepts child nodes and returns them as a list.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

interface PathContainer extends SvgElement
{
	void addChild(SvgNode aNode) throws SvgParseException;
	List<SvgNode> getChildren();
}
