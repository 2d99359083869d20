/*
 * Painter bound to a single page of a PdfCanvas. apply asks the canvas to apply that page index.
 * Opacity is fixed at fully opaque (255), the painter never reports transparency, and setOpacity
 * and release have no effect.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.dessin.peintre.CanvasPainter;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;

class PagePainter implements CanvasPainter {

	final PdfCanvas canvas;
	int pageIndex;

	public PagePainter(PdfCanvas canvas, int index) {
		this.pageIndex = 0;
		this.canvas = canvas;
		pageIndex = index;
	}

	@Override
	public Painter copy() {
		try {
			return (Painter) super.clone();
		} catch (CloneNotSupportedException e) {
			DebugLog.logError(e);
		}
		return this;
	}

	@Override
	public int getIndex() {
		return pageIndex;
	}

	@Override
	public void apply() {
		canvas.apply(pageIndex, true);
	}

	@Override
	public void setOpacity(int i) {
	}

	@Override
	public boolean isTransparent() {
		return false;
	}

	@Override
	public void release() {
	}

	@Override
	public int getOpacity() {
		return 255;
	}

}
