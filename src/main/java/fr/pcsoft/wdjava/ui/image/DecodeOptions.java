package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.errors.ContextException;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.compat.PlatformCompat;
import fr.pcsoft.wdjava.ui.image.exif.ExifOrientation;
import fr.pcsoft.wdjava.ui.utils.ImageUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Decode options for {@link BitmapFactory} extended with a target size,
 * post-decode transforms and option flags.
 */
public class DecodeOptions
   extends BitmapFactory.Options
   implements Cloneable {

   public boolean sampleEnabled = true;

   public boolean mutableResult = false;

   int targetWidth = -1;

   int targetHeight = -1;

   boolean explicitTarget = false;

   public int rotationDegrees = 1;

   public int densityScale = 0;

   private boolean inMutable = false;

   public boolean exifEnabled = false;

   /**
    * EXIF orientation applied after decoding when {@link #exifEnabled} is set; 0 for none.
    */
   public int exifOrientation = 0;

   public int sampleLimit = -1;

   public int scaleNumerator = 1;

   public int scaleDenominator = 1;

   public ExifInterface exif = null;

   /**
    * Keep the decoded bitmap in the loader cache, under {@link #cacheId} and {@link #cacheScope}.
    */
   public boolean useCache = false;

   public int cacheId = 0;

   public int cacheScope = 0;

   /**
    * Sprite sheet: number of rows and columns of frames, and duration of one frame (ms).
    */
   public int rows = 1;

   public int columns = 1;

   public int frameDuration = 0;

   /**
    * Return an {@code AlignedBitmapDrawable} (display mode in the flags) instead of a plain one.
    */
   public boolean useAlignedDrawable = false;

   public static final int FLAG_1    = 0x00001;
   public static final int FLAG_2    = 0x00002;
   public static final int FLAG_4    = 0x00004;
   public static final int FLAG_8    = 0x00008;
   public static final int FLAG_16   = 0x00010;
   public static final int FLAG_32   = 0x00020;
   private static final String ERROR_TAG =
         decodeString(stringToChars(""));

   // Option bits tested with hasFlag.
   int flags = 0;

   public final void setTargetSize(int tw, int th, boolean explicit) {
      this.targetWidth = tw;
      this.targetHeight = th;
      this.explicitTarget = explicit;
   }

   public DecodeOptions() {
      this.inScaled = false;
   }

   /**
    * Sets or clears the given {@code FLAG_n} bits, preserving the others.
    */
   public final void setFlag(int bit, boolean on) {
      if (on) {
         this.flags |= bit;
      } else {
         this.flags &= ~bit;
      }
   }

   /**
    * Sets a fixed target size and disables sampling.
    */
   public final void setFixedSize(int w, int h) {
      this.flags |= FLAG_16;
      this.setTargetSize(w, h, false);
      this.sampleEnabled = false;
   }

   public final void setInMutableFlag(boolean mutable) {
      this.inMutable = mutable;

      try {
         PlatformCompat.getInstance().setInMutable(this, this.inMutable);
      } catch (ContextException ignored) {
      }
   }

   /**
    * Returns a copy of these options, or null if cloning fails.
    */
   public final DecodeOptions copy() {
      try {
         return (DecodeOptions) this.clone();
      } catch (CloneNotSupportedException exception) {
         DebugLog.logError(ERROR_TAG, exception);
         return null;
      }
   }

   /**
    * Applies the post-decode transforms to {@code bmp} and returns the resulting
    * bitmap; {@code bmp} is returned unchanged when no transform is active.
    */
   public Bitmap applyTransforms(Bitmap bmp) {
      if (bmp != null && this.needsPostProcessing()) {
         if (this.rotationDegrees != 1) {
            bmp = ImageUtils.rotate(bmp, this.rotationDegrees);
         }

         if (this.densityScale != 0) {
            bmp = ImageUtils.scaleToDensity(bmp, this.densityScale);
         }

         if (this.inMutable && !bmp.isMutable()) {
            bmp = ImageUtils.toMutable(bmp);
         }

         if (this.exifEnabled && this.exifOrientation > 0) {
            bmp = ExifOrientation.rotateBitmap(bmp, this.exifOrientation);
         }

      }
      return bmp;
   }

   /**
    * Takes the target size from the given view.
    */
   public final void setTargetView(View view, boolean explicit) {
      this.targetWidth = ViewUtils.getViewWidth(view);
      this.targetHeight = ViewUtils.getViewHeight(view);
      this.explicitTarget = explicit;
   }

   /**
    * Sample size for the decoded size against the target size; 1 means no downscaling.
    */
   public int computeSampleSize() {

      return (this.outWidth <= this.targetWidth && this.outHeight <= this.targetHeight) ? 1
            : Math.max(Math.round((float) this.outHeight / this.targetHeight),
                  Math.round((float) this.outWidth / this.targetWidth));
   }

   /**
    * Tests the given {@code FLAG_n} bits.
    */
   public final boolean hasFlag(int bit) {
      return (this.flags & bit) == bit;
   }

   /**
    * Enables the EXIF orientation transform; ignored before Eclair.
    */
   public final void setExifEnabled(boolean f) {
      if (!VersionUtils.isAtLeast(AndroidVersion.ECLAIR)) {
         return;
      }
      this.exifEnabled = f;
   }

   /**
    * Whether {@link #applyTransforms} will modify a decoded bitmap.
    */
   public final boolean needsPostProcessing() {
      return this.rotationDegrees != 1 || this.densityScale != 0 || this.canScaleDirectly()
            || this.inMutable
            || this.exifEnabled
            || (this.inDensity != 0 && this.inDensity != this.inTargetDensity && this.inScaled);
   }

   final boolean canScaleDirectly() {
      if (!this.explicitTarget || this.targetWidth <= 0 || this.targetHeight <= 0) {
         return false;
      }

      return this.scaleNumerator == 1 && this.scaleDenominator == 1;
   }

   public void updateSampleSize() {
      this.inSampleSize = this.computeSampleSize();
   }

   /**
    * Cache key suffix of a bitmap decoded for the current target size, which sets the sample size
    * of a given image before it is decoded.
    */
   public final String getSampleKey() {
      return "|" + this.targetWidth + "x" + this.targetHeight;
   }

   private static String decodeString(char[] chars) {
      int i = chars.length;
      for (int idx = 0; i > idx; idx++) {
         char c = chars[idx];
         int i2 = idx % 5;
         int key = i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 69 : 4 : 84 : 103 : 34;
         chars[idx] = (char) (c ^ key);
      }
      return new String(chars).intern();
   }

   private static char[] stringToChars(String str) {
      char[] charArray = str.toCharArray();
      if (charArray.length < 2) {
         charArray[0] = (char) (charArray[0] ^ 69);
      }
      return charArray;
   }
}
