/*
 * Creates an AlignedBitmapDrawable for each bitmap with the flags fixed at construction, so every
 * drawable it makes gets the same scale mode and gravity.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class LayoutDrawableFactory implements DrawableFactory {
  private long flags = 0;

  public LayoutDrawableFactory(long flags) {
    super();
    this.flags = flags;
  }

  @Override
  public Drawable create(Bitmap bitmap) {
    return new AlignedBitmapDrawable(bitmap, flags);
  }
}
