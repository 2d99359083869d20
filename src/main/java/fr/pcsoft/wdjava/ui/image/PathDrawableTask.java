package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

/**
 * Loads a drawable from a path using the accompanying {@link DecodeOptions}.
 */
public class PathDrawableTask extends ImageHost {
   /**
    * The path of the resource to load.
    */
   private String path = null;

   public PathDrawableTask(String path, DecodeOptions options) {
      this.path = path;
      this.loadOptions = options;
   }

   @Override
   public String getSourceKey() {
      return path;
   }

   @Override
   public Drawable call() throws Exception {
      return BitmapLoader.loadDrawable(path, loadOptions);
   }
}
