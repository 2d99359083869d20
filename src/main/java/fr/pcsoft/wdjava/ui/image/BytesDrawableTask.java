package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

/**
 * Loads a drawable from an in-memory byte array using the accompanying
 * {@link DecodeOptions}.
 */
public class BytesDrawableTask extends ImageHost {

   private byte[] data = null;

   public BytesDrawableTask(byte[] data, DecodeOptions options) {
      this.data = data;
      this.loadOptions = options;
   }

   @Override
   public Drawable call() throws Exception {
      return BitmapLoader.loadDrawable(data, loadOptions);
   }

   @Override
   public String getSourceKey() {
      return null;
   }
}
