/*
 * Allocates an ARGB_8888 bitmap of the given width and height as a ResultTask; PageCanvas.resize
 * runs it and reads the bitmap with getResult.
 */
package fr.pcsoft.wdjava.ui.canvas;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.ResultTask;

class BitmapTask extends ResultTask<Bitmap>
{
  final PageCanvas pageCanvas;
  final int width, height;
  BitmapTask(PageCanvas pageCanvas, int width, int height)
  {
    this.pageCanvas = pageCanvas;
    this.width = width;
    this.height = height;
  }
  @Override
  public Bitmap call() throws Exception
  {
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
  }

}
