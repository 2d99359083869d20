/*
 * Keeps one PageCanvas per adapter position in a sliding window from firstIndex to lastIndex, so
 * position p sits at list index p minus firstIndex. setRange moves the window, and insertAt and
 * removeAt keep it aligned when the list changes. The refresh methods cancel cached work. Canvases
 * leaving the window are cancelled and pooled through soft references for reuse, or freed outright
 * once release or destroy has dropped the pool.
 */
package fr.pcsoft.wdjava.ui.canvas;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 *
 * contient les vues visibles et réutilisables (récyclées)
 *
 */
public class CanvasPool
{
	private ArrayList<PageCanvas>			canvases		= new ArrayList<PageCanvas>( 8 );
	/**
	 * Pooled canvases are held softly, so memory pressure may reclaim them; this is null after
	 * release or destroy.
	 */
	private LinkedList< SoftReference< PageCanvas > > recycled = new LinkedList< SoftReference<PageCanvas> >();
	PageCanvas current = null;

	/**
	 * Both are -1 while empty, so a first setRange with a non-negative min rebuilds the list.
	 */
	private int firstIndex = -1, lastIndex = -1;

	public final void release()
	{
		recycleAll();
		recycled = null;
	}

	private final void recycleCanvas( PageCanvas canvas )
	{
		if ( null != recycled )
		{
			canvas.cancelAll();
			recycled.add( new SoftReference<PageCanvas>( canvas ) );
		}
		else
		{
			canvas.recycle();
		}
	}

	/**
	 * Skips references already cleared by the garbage collector and builds a new canvas when the
	 * pool is exhausted.
	 */
	private final PageCanvas obtain()
	{
		if ( null != recycled && !recycled.isEmpty() )
		{
			for ( SoftReference<PageCanvas> reference = recycled.poll(); null != reference; reference = recycled.poll() )
			{
				final PageCanvas canvas = reference.get();
				if ( null != canvas)
				{
					return canvas;
				}
			}
		}
		return new PageCanvas( this );
	}

	/**
	 * Example with window 10 to 14: insertAt(8) shifts it to 11 to 15, while insertAt(12) moves
	 * the canvas of position 14 to list index 2 and cancels its content so it can show the new
	 * item.
	 */
	public final void insertAt( int pos )
	{
		if ( pos > this.lastIndex )
		{
			return;
		}
		if ( pos <= this.firstIndex )
		{
			this.firstIndex++;
			this.lastIndex++;
			return;
		}

		if ( null != canvases )
		{
			int n = pos - this.firstIndex;
			int l = canvases.size();
			if ( n >= 0 && n < l )
			{
				final PageCanvas view = canvases.remove( l-- - 1 );
				if ( null != view )
				{
					view.cancelAll();
					canvases.add( n, view );
				}
			}
		}
	}

	/**
	 * With window 10 to 14, removeAt(8) shifts it to 9 to 13, while removeAt(11) recycles the
	 * canvas at list index 1 and shrinks the window to 10 to 13.
	 */
	public final void removeAt( int pos )
	{
		if ( pos > this.lastIndex )
		{
			return;
		}
		if ( pos < this.firstIndex )
		{
			this.firstIndex--;
			this.lastIndex--;
			return;
		}
		if ( null != canvases )
		{
			int n = pos - this.firstIndex;
			if ( n >= 0 && n < canvases.size() )
			{
				final PageCanvas view = canvases.remove( n );
				if ( null != view )
				{
					recycleCanvas( view );
				}
				this.lastIndex--;
			}
		}
	}

	/**
	 * A disjoint range rebuilds the list with max minus min plus one canvases. An overlapping
	 * range only trims or extends the ends, so setRange(12, 16) on window 10 to 14 pools the
	 * canvases of 10 and 11 and appends two.
	 */
	public final void setRange( int min, int max )
	{
		if ( max < this.firstIndex || min > this.lastIndex )
		{
			final int n = Math.max( 0, max - min ) + 1;
			while ( canvases.size() > n )
			{
				PageCanvas view = canvases.remove( 0 );
				if ( null != view )
				{
					view.recycle();
				}
			}
			for ( PageCanvas canvas : canvases )
			{
				if ( null != canvas )
				{
					canvas.cancelAll();
				}
			}
			while ( canvases.size() < n )
			{
				canvases.add( obtain() );
			}
			// Placed after the refill so obtain can still reuse pooled canvases before the rest
			// are freed.
			if ( null != recycled )
			{
				for ( SoftReference<PageCanvas> r : recycled )
				{
					final PageCanvas c = null != r ? r.get() : null;
					if ( null != c )
					{
						c.recycle();
					}
				}
				recycled.clear();
			}
		}
		else
		{
			if ( this.firstIndex < min )
			{
				final int c = Math.min( min - this.firstIndex, canvases.size() );
				for ( int n = 0; n < c; n++	)
				{
					final PageCanvas canvas = canvases.remove( 0 );
					if ( null != canvas )
					{
						recycleCanvas( canvas );
					}
				}
			}
			else if ( this.firstIndex > min )
			{
				for ( int i = min; i < this.firstIndex; i++	)
				{
					canvases.add( 0, obtain() );
				}
			}
			if ( this.lastIndex > max )
			{
				int l = canvases.size();
				final int c = Math.min( this.lastIndex - max, l );
				for ( int n = 0; n < c; n++	)
				{
					final PageCanvas canvas = canvases.remove( l-- - 1 );
					if ( null != canvas )
					{
						recycleCanvas( canvas );
					}
				}
			}
			else if ( this.lastIndex < max )
			{
				for ( int i = this.lastIndex; i < max; i++	)
				{
					canvases.add( obtain() );
				}
			}
		}
		this.firstIndex = min;
		this.lastIndex = max;
	}

	public final void destroy()
	{
		reset();
		canvases = null;
		recycled = null;
	}
	public final void reset()
	{
		this.firstIndex = -1;
		this.lastIndex = -1;
		if ( null != canvases )
		{
			for ( PageCanvas canvas : canvases )
			{
				if ( null != canvas )
				{
					canvas.recycle();
				}
			}
			canvases.clear();
		}
		recycleAll();
	}

	public final void updateVisible()
	{
		if ( null != canvases && !canvases.isEmpty() )
		{
			for ( PageCanvas canvas : canvases )
			{
				if ( null != canvas )
				{
					canvas.cancelAll();
				}
			}
		}
	}
	public final PageCanvas get( int position )
	{
		final int n = position - this.firstIndex;
		return n >= 0 && n < canvases.size() ? (PageCanvas) canvases.get( n ) : null;
	}
	/**
	 * Gives -1 for a canvas outside the window, such as a pooled one.
	 */
	public final int indexOf( PageCanvas view )
	{
		final int pos = canvases.indexOf( view );
		return 0 <= pos ? pos + this.firstIndex : -1;
	}

	/**
	 * Bounds are clamped: with firstIndex 10 and five canvases, refreshRange(8, 20) cancels
	 * indexes 0 through 4.
	 */
	public final void refreshRange( int min, int max )
	{
		if ( null != canvases && !canvases.isEmpty() )
		{
			int pos = Math.max( 0, min - this.firstIndex );
			final int l = Math.min( canvases.size() - 1, max - this.firstIndex );
			while ( pos <= l )
			{
				final PageCanvas canvas = (PageCanvas) canvases.get( pos );
				if ( null != canvas )
				{
					canvas.cancelAll();
				}
				pos++;
			}
		}
	}
	public final void refresh( int position )
	{
		if ( position >= this.firstIndex && position <= this.lastIndex )
		{
			final PageCanvas canvas = get(position);
			if (null != canvas )
			{
				canvas.cancelAll();
			}
		}
	}
	public final PageCanvas getCurrent()
	{
		return current;
	}

	public final boolean hasCurrent()
	{
		return null != current;
	}
	public final boolean hasRecycled()
	{
		return null != recycled;
	}
	public final void recycleAll()
	{
		if ( null != recycled )
		{
			for ( SoftReference<PageCanvas> r : recycled )
			{
				final PageCanvas cv = null != r ? r.get() : null;
				if ( null != cv )
				{
					cv.recycle();
				}
			}
			recycled.clear();
		}
	}

}
