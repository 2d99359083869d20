/*
 * Draws a bitmap, or a cropped part of it, scaled by the ratio of the screen density to the
 * bitmap's own density. The constructor computes that ratio once. setCropRect clamps a source
 * rectangle to the bitmap and resizes the bounds to the scaled crop. draw maps the source
 * rectangle onto the bounds, and the intrinsic sizes are the crop size times the scale.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.ui.activite.ActivityManager;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

/**
 * 
 * Drawable qui met le bitmap à l'échelle en fonction de la densité de l'écran.
 * 
 */
public class ScaledBitmapDrawable extends BitmapDrawable {

	/**
	 * Screen density divided by bitmap density; for example 480 / 160 gives 3.0. It stays 1 when
	 * both densities match.
	 */
	protected float scale = 1.0F;
	/**
	 * Part of the bitmap that draw copies; it starts as the whole bitmap.
	 */
	public Rect sourceRect = null;

	protected final int getBitmapWidth() {
		return getBitmap().getWidth();
	}

	protected final int getBitmapHeight() {
		return getBitmap().getHeight();
	}

	public ScaledBitmapDrawable(Bitmap currentBitmap) {
		super(ActivityManager.getCurrentActivity().getResources(), currentBitmap);
		sourceRect = new Rect(0, 0, getBitmapWidth(), getBitmapHeight());
		int dpiDst = DrawableDimens.getDensityDpi();
		int dpiSrc = getBitmap().getDensity();
		float fScale = 1;
		if (dpiDst != dpiSrc) {
			fScale = (float) dpiDst / (float) dpiSrc;
		}
		scale = fScale;
	}

	public float getScale() {
		return scale;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(getBitmap(), sourceRect, getBounds(), null);
	}

	public final void setCropRect(Rect newRect) {
		setCropRect(newRect.left, newRect.top, newRect.right, newRect.bottom);
	}

	/**
	 * The last two values act as right and bottom edges. Each edge is clamped into the bitmap, and
	 * right or bottom is raised to at least left or top, so the rectangle never has a negative
	 * size.
	 */
	public final void setCropRect(int x, int y, int width, int height) {
		// on borne le rectangle aux dimensions du bitmap
		if (x < 0) {
			x = 0;
		}
		if (width < x) {
			width = x;
		}
		if (y < 0) {
			y = 0;
		}
		if (height < y) {
			height = y;
		}
		int w = getBitmapWidth();
		if (width > w) {
			width = w;
		}
		w = getBitmapHeight();
		if (height > w) {
			height = w;
		}
		sourceRect.set(x, y, width, height);
		// The bounds become the crop size times the scale, rounded; with scale 2, a 10 by 5 crop
		// gives bounds of 20 by 10. Here x is reused to hold the height.
		w = sourceRect.width();
		x = sourceRect.height();
		if (scale != 1.0f) {
			w = Math.round(w * scale);
			x = Math.round(x * scale);
		}
		setBounds(0, 0, w, x);
	}

	@Override
	public int getIntrinsicWidth() {
		return Math.round(sourceRect.width() * scale);
	}

	@Override
	public int getIntrinsicHeight() {
		return Math.round(sourceRect.height() * scale);
	}

}
