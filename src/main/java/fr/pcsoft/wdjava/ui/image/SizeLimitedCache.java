/*
 * LRU cache whose entries weigh their bitmap's byte count (row bytes times height), so the
 * constructor limit caps total bytes; a null bitmap weighs zero.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.LruCache;

class SizeLimitedCache
   extends LruCache<String, Bitmap> {
   final BitmapLruCache this$0;

   @Override
   protected int sizeOf(String str, Bitmap bitmap) {
      if (bitmap != null) {
         return bitmap.getRowBytes() * bitmap.getHeight();
      }
      return 0;
   }

   SizeLimitedCache(BitmapLruCache cache, int maxSize) {
      super(maxSize);
      this.this$0 = cache;
   }
}
