/*
 * Draws a bitmap either through BitmapDrawable's own gravity, fill or tiling, or scaled and placed
 * inside its bounds by a matrix. setFlags reads a scale-mode byte and a gravity byte from a long,
 * and applyScaleMode picks the path from them. The layout modes compute destRect in layoutContent,
 * and draw maps the bitmap's intrinsic rectangle onto it. Once destRect exists, every bounds
 * change reruns applyScaleMode so the placement follows the new size.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.image.ColorUtils;

public class AlignedBitmapDrawable extends BitmapDrawable {
  /**
   * These defaults select the plain-gravity path with centered gravity (value 4) until setFlags
   * replaces both.
   */
  private byte scaleMode = 'N';
  private byte gravity = 4;

  private RectF sourceRect = null;
  private RectF destRect = null;

  public AlignedBitmapDrawable(Bitmap bitmap, long flags) {
    this(bitmap);
    setFlags(flags);
  }

  public AlignedBitmapDrawable(Bitmap bitmap) {
    super(ApplicationManager.getInstance().getResources(), bitmap);
  }

  public void setFlags(long flags) {
    // The scale mode comes from the byte at position 24 of flags and the gravity from the one at
    // position 16. Both must be read before applyScaleMode, which switches on them.
    scaleMode = ColorUtils.extractByte(flags, 24);
    gravity = ColorUtils.extractByte(flags, 16);
    applyScaleMode();
  }

  private void applyScaleMode() {
    // Values not listed here leave the drawable as it is.
    switch (scaleMode) {
      case 5:
      case 7:
      case 9:
        layoutContent();
        break;
      case 67:
        setCenter();
        break;
      case 69:
        setFill();
        break;
      case 77:
        setTile();
        break;
      case 78:
        applyGravity();
        break;
      case 8:
      case 10:
      case 'H':
        // these modes are always centered
        gravity = 4;
        layoutContent();
        break;
    }
  }

  private void applyGravity() {
    switch (gravity) {
      case 0:
        setGravity(Gravity.TOP | Gravity.LEFT);
        break;
      case 1:
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        break;
      case 2:
        setGravity(Gravity.TOP | Gravity.RIGHT);
        break;
      case 3:
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        break;
      case 4:
        setGravity(Gravity.CENTER);
        break;
      case 5:
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        break;
      case 6:
        setGravity(Gravity.BOTTOM | Gravity.LEFT);
        break;
      case 7:
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        break;
      case 8:
        setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        break;
    }
  }

  private void setFill() {
    setGravity(Gravity.FILL);
  }

  private void setTile() {
    setGravity(Gravity.FILL);
    setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
  }

  private void setCenter() {
    setGravity(Gravity.CENTER);
  }

  private void layoutContent() {
    // Creating destRect also pins the base gravity to top-left, so super.draw paints the bitmap at
    // its intrinsic size from the bounds' corner before the matrix in draw moves and scales it.
    if (destRect == null) {
      destRect = new RectF();
      setGravity(Gravity.TOP | Gravity.LEFT);
    }
    int srcWidth = getIntrinsicWidth();
    int srcHeight = getIntrinsicHeight();
    Rect bounds = getBounds();
    double scaleX = (double) bounds.width() / srcWidth;
    double scaleY = (double) bounds.height() / srcHeight;
    double scale;
    // Modes 7 and 8 cover the bounds and may overflow them, while the others fit inside. For a
    // 200x100 bitmap in 100x100 bounds, scaleX is 0.5 and scaleY is 1, so mode 7 gives 1.0
    // (200x100) and mode 5 gives 0.5 (100x50).
    if (scaleMode == 7 || scaleMode == 8) {
      scale = Math.max(scaleX, scaleY);
    } else {
      scale = Math.min(scaleX, scaleY);
      if (scaleMode == 9 || scaleMode == 10) { // never enlarged
        // With 400x400 bounds the fit scale of 2 drops to 1, which leaves the 200x100 bitmap at
        // its own size.
        scale = Math.min(scale, 1f);
      }
    }
    int dw = (int) (srcWidth * scale);
    int dh = (int) (srcHeight * scale);
    // Gravity 0 to 8 reads as a 3x3 grid of rows top, middle, bottom and columns left, center,
    // right. For the 100x50 case with gravity 4, left is 0 and top is 25; for mode 7's 200-wide
    // result, left is -50. Other values keep the left and top from the previous layout.
    switch (gravity) {
      case 0:
        destRect.left = 0;
        destRect.top = 0;
        break;
      case 1:
        destRect.left = (bounds.width() - dw) / 2;
        destRect.top = 0;
        break;
      case 2:
        destRect.left = (bounds.width() - dw);
        destRect.top = 0;
        break;
      case 3:
        destRect.left = 0;
        destRect.top = (bounds.height() - dh) / 2;
        break;
      case 4:
        destRect.left = (bounds.width() - dw) / 2;
        destRect.top = (bounds.height() - dh) / 2;
        break;
      case 5:
        destRect.left = (bounds.width() - dw);
        destRect.top = (bounds.height() - dh) / 2;
        break;
      case 6:
        destRect.left = 0;
        destRect.top = (bounds.height() - dh);
        break;
      case 7:
        destRect.left = (bounds.width() - dw) / 2;
        destRect.top = (bounds.height() - dh);
        break;
      case 8:
        destRect.left = (bounds.width() - dw);
        destRect.top = (bounds.height() - dh);
        break;
    }
    destRect.right = destRect.left + dw;
    destRect.bottom = destRect.top + dh;
  }

  @Override
  public void draw(Canvas canvas) {
    boolean restore = false;
    if (destRect != null) {
      Matrix matrix = new Matrix();
      // The source rectangle is the bitmap's intrinsic size, so FILL scales it exactly onto
      // destRect.
      matrix.setRectToRect(getSourceRect(), destRect, Matrix.ScaleToFit.FILL);
      // save and restore keep the matrix from affecting anything drawn on the canvas afterwards.
      canvas.save();
      canvas.concat(matrix);
      restore = true;
    }
    super.draw(canvas);
    if (restore) {
      canvas.restore();
    }
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // A non-null destRect marks that a layout mode has run, and its size was computed from the old
    // bounds.
    if (destRect != null) {
      applyScaleMode();
    }
  }

  private final RectF getSourceRect() {
    // This rectangle is built once on first use from the intrinsic size and reused by every draw.
    if (sourceRect == null) {
      sourceRect = new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }
    return sourceRect;
  }
}
