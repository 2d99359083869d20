/*
 * Text visitor that draws each run on the owner's canvas at a running pen position, fill first and
 * then stroke, and then moves x right by the run's measured width. setPosition moves the pen
 * between runs; y changes only through setPosition.
 */
package fr.pcsoft.wdjava.ui.svg;

class SvgTextPainter implements SvgTextVisitor {
    final SvgText owner;

    private float x;
    private float y;
    public SvgTextPainter(SvgText owner, float startX, float startY) {
        this.owner = owner;
        this.x = startX;
        this.y = startY;
    }

    @Override
    public void visitText(String text) {
        // Nothing is drawn while the stroke style is disabled, but the pen still moves, so later
        // runs keep their places.
        if (this.owner.textStyle.strokeStyle.enabled) {
            if (this.owner.textStyle.fillEnabled) {
                this.owner.canvas.drawText(text, this.x, this.y, this.owner.textStyle.fillPaint);
            }

            if (this.owner.textStyle.strokeEnabled) {
                this.owner.canvas.drawText(text, this.x, this.y, this.owner.textStyle.strokePaint);
            }
        }

        // The fill paint's width sets the advance for both passes; for example, a run 30 wide
        // moves x from 10 to 40.
        this.x += this.owner.textStyle.fillPaint.measureText(text);
    }

    public final float getY() {
        return this.y;
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }
}
