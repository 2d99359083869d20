/*
 * Renders a View into its own offscreen bitmap for one pool position and holds the image drawables
 * loaded for it. resize allocates or clears the bitmap and marks the canvas current in the pool.
 * drawInto renders and marks it ready, and cancelAll clears readiness, the drawable cache and
 * pending loads. clipTo and applyClip pair each clipping save with a later restore.
 */
package fr.pcsoft.wdjava.ui.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.image.ImageHost;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Canvas associé à une position du CanvasPool,
 * qui dessine dans son propre bitmap.
 *
 */
public class PageCanvas
        extends Canvas
{
    final CanvasPool canvasPool;
    /**
     * Despite its name, this is true only after drawInto has rendered into a live bitmap. resize,
     * invalidateRect, cancelAll and a finished image load set it false, and isReady reads it.
     */
    boolean dirty = false;
    private Bitmap bitmap = null;
    /**
     * Loaded drawables keyed by image field name, created lazily by CanvasImageLoadTask and
     * emptied by cancelAll.
     */
    HashMap<String, Drawable> drawableCache = null;
    private LinkedList<AsyncTask> pendingTasks = null;
    /**
     * True while a save made by clipTo still waits for applyClip to restore it.
     */
    private boolean clipPending = false;
    private static final String logTag = decodeString(toXorChars(""));

    public PageCanvas(CanvasPool canvasPool)
    {
        this.canvasPool = canvasPool;
    }

    /**
     * Canvas width and height come from the attached bitmap, so without one the restore is
     * deferred; restoreToCount(1) undoes every save back to the initial state.
     */
    private final void applyClip()
    {
        if (clipPending)
        {
            final int width = getWidth();
            final int height = getHeight();
            if (width > 0 && height > 0)
            {
                restoreToCount(1);
                clipPending = false;
            }
        }
    }
    /**
     * Clears the given rectangle to transparent, then re-clips to the previous bounds;
     * getClipBounds writes into clip, so on return the caller's Rect holds those former bounds.
     */
    final void redrawClip(Rect clip)
    {
        if (null != bitmap && !bitmap.isRecycled())
        {
            int top = clip.top;
            int left = clip.left;
            int right = clip.right;
            int bottom = clip.bottom;
            getClipBounds(clip);
            clipTo(left, top, right, bottom);
            drawColor(0, PorterDuff.Mode.CLEAR);
            clipTo(clip.left, clip.top, clip.right, clip.bottom);
        }
    }
    public final void resize(int width, int height)
    {
        dirty = false;
        // A bitmap of the same size is reused and only cleared; otherwise it is replaced. A zero
        // or negative dimension, or a failed allocation, which is logged, leaves bitmap null.
        if (null == bitmap || bitmap.getWidth() != width || bitmap.getHeight() != height)
        {
            if (null != bitmap)
            {
                bitmap.recycle();
                bitmap = null;
            }
            if (width > 0 && height > 0)
            {
                BitmapTask bitmapTask = new BitmapTask(this, width, height);
                bitmapTask.run();
                try
                {
                    bitmap = bitmapTask.getResult();
                    setBitmap(bitmap);
                }
                catch (Exception e)
                {
                    DebugLog.logError(logTag, e);
                }
            }
        }
        else
        {
            drawColor(0, PorterDuff.Mode.CLEAR);
        }
        canvasPool.current = this;
    }


    private void addTask(AsyncTask task)
    {
        if (null == pendingTasks)
        {
            pendingTasks = new LinkedList<AsyncTask>();
        }
        pendingTasks.add(task);
    }
    final void removeTask(AsyncTask task)
    {
        if (null != pendingTasks)
        {
            pendingTasks.remove(task);
        }
    }
    public final void recycle()
    {
        cancelAll();
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
    }
    /**
     * Example for a 100 by 200 bitmap: clipTo(0, 0, 100, 200) only resolves a pending clip, while
     * clipTo(10, 10, 50, 50) restores first, then saves and intersects.
     */
    private final void clipTo(int left, int top, int right, int bottom)
    {
        //if covering the whole width and height, don't clip
        if (left <= 0 && right >= getWidth() && top <= 0 && bottom >= getHeight())
        {
            applyClip();
        }
        else
        {
            applyClip();
            save();
            clipRect(left, top, right, bottom, Region.Op.INTERSECT);
            clipPending = true;
        }
    }

    public final void invalidateRect(Rect area)
    {
        if (null != bitmap && !bitmap.isRecycled())
        {
            dirty = false;
            clipTo(area.left, area.top, area.right, area.bottom);
        }
    }

    public final boolean isReady()
    {
        return dirty && null != bitmap && !bitmap.isRecycled();
    }
    /**
     * cancel(true) allows running loads to be interrupted; the list is then emptied.
     */
    public final void cancelAll()
    {
        dirty = false;
        applyClip();
        if (null != drawableCache)
        {
            drawableCache.clear();
        }
        if (null != pendingTasks)
        {
            for (AsyncTask task : pendingTasks)
            {
                if (!task.isCancelled())
                {
                    task.cancel(true);
                }
            }
            pendingTasks.clear();
        }
    }
    /**
     * current is cleared even when there is no bitmap, ending the pairing begun in resize.
     */
    public final void drawInto(View parent)
    {
        if (null != bitmap && !bitmap.isRecycled())
        {
            parent.draw(this);
            dirty = true;
            applyClip();
        }
        canvasPool.current = null;
    }
    public final Bitmap getBitmap()
    {
        return bitmap;
    }
    public boolean isCached(WDChampImage champ)
    {
        return null != drawableCache ? drawableCache.containsKey(((Champ) champ).getName()) : false;
    }
    /**
     * Tracked in pendingTasks so cancelAll can cancel it and takeDrawable knows a load is pending.
     */
    public void loadImage(ImageHost host, WDChampImage champ, PositionCallback callback)
    {
        CanvasImageLoadTask imageLoadTask = new CanvasImageLoadTask(this, host, champ, callback);
        addTask(imageLoadTask);
        imageLoadTask.showProgress(false);
    }
    /**
     * With no pending loads the drawable is removed and handed to the caller, so isCached turns
     * false; while loads are pending it stays cached. Returns null when nothing is cached under
     * the field's name.
     */
    public Drawable takeDrawable(WDChampImage champ)
    {
        return null != drawableCache ? (null == pendingTasks || pendingTasks.isEmpty()) ? drawableCache.remove(((Champ) champ).getName()) : drawableCache.get(((Champ) champ).getName()) : null;
    }

    private static char[] toXorChars(String s)
    {
        char[] data = s.toCharArray();
        if (data.length < 2)
        {
            data[0] ^= 0x5f;
        }
        return data;
    }

    private static String decodeString(char[] s)
    {
        for (int i = 0, len = s.length; len > i; i++)
        {
            s[i] ^= (i%5) != 0 ? ((i%5) != 1 ? ((i%5) != 2 ? ((i%5) != 3 ? '_' : 'V') : 'p') : 'G') : 'h';
        }
        return new String(s).intern();
    }
}
