/*
 * Turns a bitmap into a NinePatchDrawable whose stretchable area is computed rather than read from
 * the image. The constructor picks a mode. create derives the left, right, top and bottom edges of
 * the stretched region from the bitmap size and that mode. buildPatch packs those edges into the
 * chunk bytes the drawable needs, and the drawable gets an empty padding rectangle.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public class NinePatchFactory implements DrawableFactory {
  private static final String tag = decode(toChars(""));

  private int mode = 2;
  private Rect insets = null;

  public NinePatchFactory(int mode) {
    super();
    this.mode = mode;
    // Mode 3 with no margins given uses an empty Rect, so the whole image stretches.
    if (mode == 3) {
      insets = new Rect();
    }
  }

  public NinePatchFactory(Rect insets) {
    super();
    mode = 3;
    // insets is read field by field in create, so it must not be null.
    this.insets = insets;
  }

  @Override
  public Drawable create(Bitmap bitmap) {
    int top = 0, left = 0, bottom = 0, right = 0, imgWidth = bitmap.getWidth(), imgHeight = bitmap.getHeight();
    switch (mode) {
      case 1: // horizontal slice
        // For a 100-pixel-wide image, left is 42 and right is 58, so the middle 16 columns stretch
        // over the full height. At 32 pixels or less the whole width stretches.
        if (imgWidth > 32) {
          left = (imgWidth - 16) / 2;
        }
        right = imgWidth - left;
        bottom = imgHeight;
        break;
      case 3: // user defined margins
        left = insets.left;
        top = insets.top;
        // Margins count inward from each edge, so right and bottom become positions measured from
        // the left and top.
        right = imgWidth - insets.right;
        bottom = imgHeight - insets.bottom;
        break;
      default:
        DebugLog.fail(tag);
        // unknown modes fall back to the default patch
      case 2: // default
        // For a 100x64 image, left is 10, right 90, top 24 and bottom 40; a side that is too small
        // stretches fully.
        if (imgWidth > 20) {
          left = 10;
        }
        if (imgHeight > 32) {
          top = (imgHeight - 16) / 2;
        }
        right = imgWidth - left;
        bottom = imgHeight - top;
        break;
    }
    ByteBuffer buffer = buildPatch(top, left, bottom, right);
    return new NinePatchDrawable(ApplicationManager.getInstance().getResources(), bitmap, buffer.array(), new Rect(), null);
  }

  private static ByteBuffer buildPatch(int top, int left, int bottom, int right) {
    // The 84 bytes are four single header bytes plus twenty ints in native order: seven zeros, the
    // horizontal stretch span, the vertical stretch span, then nine ones.
    ByteBuffer byteBuffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());

    byteBuffer.put((byte) 1);
    byteBuffer.put((byte) 2);
    byteBuffer.put((byte) 2);
    byteBuffer.put((byte) 9);
    byteBuffer.putInt(0);
    byteBuffer.putInt(0);
    byteBuffer.putInt(0);
    byteBuffer.putInt(0);
    byteBuffer.putInt(0);
    byteBuffer.putInt(0);
    byteBuffer.putInt(0);
    byteBuffer.putInt(left);
    byteBuffer.putInt(right);
    byteBuffer.putInt(top);
    byteBuffer.putInt(bottom);
    byteBuffer.putInt(1);
    byteBuffer.putInt(1);
    byteBuffer.putInt(1);
    byteBuffer.putInt(1);
    byteBuffer.putInt(1);
    byteBuffer.putInt(1);
    byteBuffer.putInt(1);
    byteBuffer.putInt(1);
    byteBuffer.putInt(1);
    return byteBuffer;
  }

  // Restores an encoded string.
  private static String decode(char[] chars) {
    int length = chars.length;
    // Each character is XORed in place with one of five keys chosen by its index modulo 5, so the
    // array passed in is changed; the result is interned.
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key = i % 5;
      chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 84 : 47 : 51 : 24 : 118));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x54;
    }
    return chars;
  }
}
