/*
 * Holds the character data of an SVG text element and its style. appendText adds pieces in arrival
 * order after the constructor value, and setText replaces the whole text.
 */
package fr.pcsoft.wdjava.ui.svg;

final class TextNode extends SvgNode implements SvgStyleTarget {
	private SvgTransformableMultiStyle style;
	private String text;

	public final void appendText(String str) {
		// When the text is null, the piece replaces it, so concatenation never produces the word
		// "null".
		if (this.text != null) {
			this.text += str;
		} else {
			this.text = str;
		}
	}

	public final String getText() {
		return this.text;
	}

	@Override
	public SvgTransformableMultiStyle getStyle() {
		return this.style;
	}

	@Override
	public void setStyle(SvgTransformableMultiStyle svgGroup) {
		this.style = svgGroup;
	}

	public final void setText(String str) {
		this.text = str;
	}

	public TextNode(String str) {
		this.text = str;
	}
}
