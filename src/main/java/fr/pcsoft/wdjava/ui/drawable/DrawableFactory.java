/*
 * Turns a bitmap into a drawable; the factories here build aligned, nine-patch and state-list
 * drawables.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface DrawableFactory {
  public Drawable create(Bitmap bitmap);
}
