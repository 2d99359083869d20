/*
 * Wraps another drawable and forwards drawing, sizing, opacity, alpha, color filter, filtering,
 * dithering and tint to it, doing nothing when none is set. Bounds reach the wrapped drawable
 * through onBoundsChange. setDrawable pushes the current bounds to a replacement, so the content
 * can be swapped while in use.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends Drawable {
  private Drawable drawable;

  private boolean mutated = false;

  public DelegatingDrawable(Drawable drawable) {
    super();
    this.drawable = drawable;
  }

  @Override
  public void draw(Canvas canvas) {
    if (drawable != null) {
      drawable.draw(canvas);
    }
  }

  @Override
  public int getIntrinsicWidth() {
    // -1 is the Drawable convention for no intrinsic size, used when nothing is wrapped.
    return drawable != null ? drawable.getIntrinsicWidth() : -1;
  }

  @Override
  public int getIntrinsicHeight() {
    return drawable != null ? drawable.getIntrinsicHeight() : -1;
  }

  @Override
  public int getOpacity() {
    return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
  }

  @Override
  public void setAlpha(int alpha) {
    if (drawable != null) {
      drawable.setAlpha(alpha);
    }
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    if (drawable != null) {
      drawable.setColorFilter(cf);
    }
  }

  @Override
  public void setFilterBitmap(boolean filter) {
    if (drawable != null) {
      drawable.setFilterBitmap(filter);
    }
  }

  public void setDrawable(Drawable drawable) {
    // Wrapping itself would make draw and the other forwards call themselves without end, so that
    // case is ignored. Null is accepted and clears the content.
    if (drawable != this) {
      this.drawable = drawable;
      onBoundsChange(getBounds());
    }
  }

  public Drawable getDrawable() {
    return drawable;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    if (drawable != null) {
      drawable.setBounds(bounds);
    }
  }

  @Override
  public Drawable mutate() {
    if (drawable != null) {
      // The wrapped drawable is mutated at most once, and only when the base mutate returns this
      // instance. With nothing wrapped the flag stays clear, so a later call can still mutate new
      // content.
      if (!mutated && super.mutate() == this) {
        drawable.mutate();
        mutated = true;
      }
    }
    return this;
  }

  @Override
  public void setDither(boolean dither) {
    if (drawable != null) {
      drawable.setDither(dither);
    }
  }

  @Override
  public void setTint(int tintColor) {
    if (drawable != null) {
      drawable.setTint(tintColor);
    }
  }
}
