package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.Cache;

/**
 * Bitmap cache limited to 10 MiB of bitmap bytes.
 */
final class BitmapLruCache
   extends KeyedCache<Bitmap> {

   @Override
   protected Cache<String, Bitmap> createCache() {
      return new SizeLimitedCache(this, 10485760); // 10 MiB
   }
}
