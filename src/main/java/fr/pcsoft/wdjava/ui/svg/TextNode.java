package fr.pcsoft.wdjava.ui.svg;

final class TextNode extends SvgNode implements SvgStyleTarget {
	private SvgGroup2 style;
	private String text;

	public final void appendText(String str) {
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
	public SvgGroup2 getStyle() {
		return this.style;
	}

	@Override
	public void setStyle(SvgGroup2 svgGroup) {
		this.style = svgGroup;
	}

	public final void setText(String str) {
		this.text = str;
	}

	public TextNode(String str) {
		this.text = str;
	}
}
