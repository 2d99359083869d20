/*
 * Progress bar that paints a translucent rounded rectangle filling its current bounds, with the
 * shared DrawableDimens corner radius, underneath the standard progress drawing.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

class RoundedProgressBar
   extends ProgressBar {

   final ImageLoadTask this$0;

   private Paint paint = new Paint();

   private RectF rect;

   @Override
   protected synchronized void onDraw(Canvas canvas) {
      // Bounds are read on every draw so the background follows size changes, reusing the one
      // RectF built in the constructor.
      this.rect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
      canvas.drawRoundRect(this.rect, DrawableDimens.cornerRadius, DrawableDimens.cornerRadius, this.paint);
      super.onDraw(canvas);
   }

   RoundedProgressBar(ImageLoadTask task, Context context, AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.this$0 = task;
      this.paint.setColor(-7829368);
      // Must come after setColor, which would otherwise replace this alpha with the color's own.
      this.paint.setAlpha(80);
      this.paint.setStyle(Paint.Style.FILL);
      this.rect = new RectF();
   }
}
