package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * A simple {@link BitmapDrawable} that can be recycled (ie its bitmap).
 */
public final class RecyclableBitmapDrawable extends BitmapDrawable
{
	/**
	 * Recycles the {@link Bitmap} of this drawable, if any. Further usage is forbidden.
	 */
	public final void recycleBitmap()
	{
		Bitmap bitmap=getBitmap();
		if(bitmap!=null)
		{
			bitmap.recycle();
		}
	}

	public RecyclableBitmapDrawable(BitmapLoader aStream,int aMaxWidth,int aMaxHeight)
	{
		super(ApplicationManager.getInstance().getResources(),SvgRenderer.render(aStream,aMaxWidth,aMaxHeight));
	}
}
