/*
 * Cuts a bitmap into equal-width vertical strips and builds a StateListDrawable from them. Each
 * strip becomes either a plain BitmapDrawable or whatever the inner factory makes of it. Strips
 * are matched to button states by index: normal, pressed, disabled, then focused.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public class SlicedStateFactory implements DrawableFactory {
  private static final String tag = decode(toChars(""));

  private int sliceCount = 5;

  /**
   * When set, each strip is passed to this factory, so strips can become nine-patches or aligned
   * bitmaps instead of plain bitmaps.
   */
  private DrawableFactory innerFactory = null;

  public SlicedStateFactory(int sliceCount) {
    super();
    this.sliceCount = sliceCount;
  }

  public SlicedStateFactory(int sliceCount, DrawableFactory factory) {
    this(sliceCount);
    this.innerFactory = factory;
  }

  @Override
  public Drawable create(Bitmap bitmap) {
    StateListDrawable result = new StateListDrawable();
    DebugLog.checkMinimum(sliceCount, 1L, tag);
    // Integer division drops leftover columns: a 252-pixel-wide sheet with 5 slices gives 50-pixel
    // strips and ignores the last 2 columns.
    int sliceWidth = bitmap.getWidth() / sliceCount;
    Resources res = ApplicationManager.getInstance().getResources();
    Drawable drawable;
    Bitmap slice = null;
    for (int i = 0; i < sliceCount; i++) {
      slice = Bitmap.createBitmap(bitmap, sliceWidth * i, 0, sliceWidth, bitmap.getHeight());
      if (innerFactory != null) {
        drawable = innerFactory.create(slice);
      } else {
        drawable = new BitmapDrawable(res, slice);
      }
      // StateListDrawable picks the first entry whose states match, so when pressed and focused
      // are both on, the pressed strip wins because it is added before the focused one. Strips
      // past index 3 are still cut and created but never added. With fewer than four strips, the
      // missing states have no entry.
      switch (i) {
        case 0: // normal
          result.addState(new int[] {-android.R.attr.state_pressed, -android.R.attr.state_focused, android.R.attr.state_enabled}, drawable);
          break;
        case 1: // pressed
          result.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable);
          break;
        case 2: // disabled
          result.addState(new int[] {-android.R.attr.state_enabled}, drawable);
          break;
        case 3: // focused
          result.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled}, drawable);
          break;
        default:
          break;
      }
    }
    return result;
  }

  // Restores an encoded string.
  private static String decode(char[] chars) {
    int length = chars.length;
    // Each character is XORed in place with a key chosen by its index modulo 5, changing the given
    // array; the result is interned.
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key = i % 5;
      chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 16 : 47 : 41 : 10 : 106));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x10;
    }
    return chars;
  }
}
