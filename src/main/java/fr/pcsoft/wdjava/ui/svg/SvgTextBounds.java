/*
 * Text visitor that is itself a RectF: it grows to cover each text run it visits while it moves a
 * pen position along x.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Rect;
import android.graphics.RectF;

class SvgTextBounds extends RectF implements SvgTextVisitor {
    final SvgText owner;
    private Rect glyphBounds = new Rect();
    private RectF lineBounds = new RectF();

    private float x;
    private float y;
    public SvgTextBounds(SvgText text, float startX, float startY) {
        this.owner = text;
        this.x = startX;
        this.y = startY;
    }

    @Override
    public void visitText(String text) {
        // Only runs visited while the stroke style is enabled add to the bounds, but the pen moves
        // for every run. Glyph bounds are relative to the baseline origin, so offsetting them
        // places them: for example, bounds (0,-10,20,2) at pen (5,50) become (5,40,25,52).
        if (this.owner.textStyle.strokeStyle.enabled) {
            this.owner.textStyle.fillPaint.getTextBounds(text, 0, text.length(), this.glyphBounds);
            this.lineBounds.set(this.glyphBounds);
            this.lineBounds.offset(this.x, this.y);
            this.union(this.lineBounds);
        }

        // The advance uses the fill paint's measured width, matching SvgTextPainter, so the bounds
        // and the drawing stay in step.
        this.x += this.owner.textStyle.fillPaint.measureText(text);
    }

    public final float getX() {
        return this.x;
    }
}
