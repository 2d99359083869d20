package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.ResultTask;

/**
 * Task that produces a drawable using the given decode options.
 */
public abstract class ImageHost extends ResultTask<Drawable> {

   private static final String ERROR_TAG =
         decodeString(stringToChars(""));
   /**
    * Decode options used by the load.
    */
   protected DecodeOptions loadOptions =
         BitmapLoader.getDefaultOptions();

   /**
    * Runs the task synchronously and returns the resulting drawable,
    * or null on failure.
    */
   public final Drawable loadSync() {
      try {
         run();
         return getResult();
      } catch (Exception e) {
         DebugLog.logError(ERROR_TAG, e);
         return null;
      }
   }

   /**
    * Returns the source path of this task, or null when the source has none.
    */
   public abstract String getSourceKey();

   @Override
   protected void prepare() {
      loadOptions.explicitTarget = true;
      super.prepare();
   }

   private static String decodeString(char[] chars) {
      int i = chars.length;
      for (int idx = 0; i > idx; idx++) {
         char c = chars[idx];
         int i2 = idx % 5;
         int key = i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 61 : 46 : 17 : 66 : 65;
         chars[idx] = (char) (c ^ key);
      }
      return new String(chars).intern();
   }

   private static char[] stringToChars(String str) {
      char[] charArray = str.toCharArray();
      if (charArray.length < 2) {
         charArray[0] = (char) (charArray[0] ^ 61);
      }
      return charArray;
   }
}
