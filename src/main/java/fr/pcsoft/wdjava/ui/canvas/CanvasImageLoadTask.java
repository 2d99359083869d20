/*
 * Loads the drawable of one image field for a PageCanvas. On success it caches the drawable under
 * the field's name and reports the canvas's pool position to the callback.
 */
package fr.pcsoft.wdjava.ui.canvas;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.image.ImageHost;

import java.util.HashMap;

class CanvasImageLoadTask extends fr.pcsoft.wdjava.ui.image.ImageLoadTask
{
  final PageCanvas pageCanvas;
  final WDChampImage champImage;
  final PositionCallback callback;
  CanvasImageLoadTask(PageCanvas pageCanvas, ImageHost owner, WDChampImage champ, PositionCallback callback)
  {
    super(owner);
    this.pageCanvas = pageCanvas;
    this.champImage = champ;
    this.callback = callback;
  }
  /**
   * Also drops the task from the canvas's pending list, which takeDrawable checks before handing
   * out a drawable.
   */
  @Override
  protected void reset()
  {
    super.reset();
    pageCanvas.removeTask( this );
  }
  /**
   * Left empty, so no progress view is added for canvas loads.
   */
  @Override
  protected void addProgressView(ProgressBar pb)
  {

  }
  @Override
  protected void onProgressAttached(ProgressBar pb)
  {

  }
  @Override
  protected void onPostExecute(Drawable result)
  {
    super.onPostExecute(result);
    if( !isCancelled() && !champImage.isReleased())
    {
      if( null == pageCanvas.drawableCache )
      {
        pageCanvas.drawableCache = new HashMap<String, Drawable>( 2 );
      }
      pageCanvas.drawableCache.put( ((Champ) champImage).getName(), result );
      // Marks the canvas not ready, since isReady requires dirty to be true.
      pageCanvas.dirty = false;
      // A canvas that has left the window, for example one in the recycled pool, gets -1 here and
      // no callback.
      final int pos = pageCanvas.canvasPool.indexOf( pageCanvas );
      if( 0 <= pos && null != callback )
      {
        callback.onPositionReady( pos );
      }
    }
  }
}
