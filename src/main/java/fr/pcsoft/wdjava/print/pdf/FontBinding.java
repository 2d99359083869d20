/*
 * Wraps a PrintFont with a colour and an index so it can be handled as a print resource. The
 * colour starts as black. After release both the font and the colour are dropped, so getFont and
 * getColor then return null.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.print.PrintResource;
import fr.pcsoft.wdjava.ui.color.WDColor;

public class FontBinding implements PrintResource {

	private PrintFont font;
	private int index;
	private WDColor colour;

	@Override
	public void setColor(WDColor couleurFonte) {
		colour = couleurFonte;
	}

	@Override
	public void release() {
		font = null;
		colour = null;
	}

	FontBinding(PrintFont font) {
		this.colour = WDColor.getBlack();
		this.font = font;
	}

	@Override
	public WDColor getColor() {
		return colour;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getIndex() {
		return index;
	}

	public PrintFont getFont() {
		return font;
	}
}
