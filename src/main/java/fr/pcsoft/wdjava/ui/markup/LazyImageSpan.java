/*
 * An ImageSpan that holds its drawable only through a weak reference and calls getDrawable() again
 * once that reference is cleared. It draws the image at the span's x, shifted down from the line
 * top by the font's top-to-ascent gap.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class LazyImageSpan extends ImageSpan {

  /**
   * Weakly cached drawable of the span
   */
  private WeakReference<Drawable> cachedDrawable;
  
  private Drawable getCachedDrawable() {
    Drawable originalDrawable = null;
    
    WeakReference<Drawable> wr = this.cachedDrawable;
    if (wr != null) {
      originalDrawable = wr.get();
    }

    // Covers both the first draw, when no reference exists yet, and a drawable that was garbage
    // collected.
    if (originalDrawable == null) {
      originalDrawable = getDrawable();
      this.cachedDrawable = new WeakReference<Drawable>(originalDrawable);
    }
    
    return originalDrawable;
  }
  
  public LazyImageSpan(Drawable drawable) {
    super(drawable);
  }
  
  @Override
  public void draw(Canvas canvas,CharSequence text,int start,int end,float x,int top,int y,int bottom,Paint paint) {
    Drawable b = getCachedDrawable();
    // Saving and restoring the canvas keeps this translation out of any later drawing.
    canvas.save();

    Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
    int transY = top;
    // For example, top -14 and ascent -12 shift the image 2 pixels below the line top.
    transY += Math.abs(fmi.top-fmi.ascent);

    canvas.translate(x,transY);
    b.draw(canvas);
    canvas.restore();
  }
}
