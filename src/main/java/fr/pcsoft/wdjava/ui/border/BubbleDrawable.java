package fr.pcsoft.wdjava.ui.border;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

/**
 * <p/>
 * Le drawable représentant le fond d'une bulle avec une flèche.
 */
public class BubbleDrawable
		extends Drawable
{
	private final static int    arrowHeight        = DrawableDimens.CORNER_RADIUS + DrawableDimens.ARROW_EXTRA_HEIGHT;    	// La hauteur de la flèche
	private final static int    arrowWidth         = DrawableDimens.ARROW_WIDTH;                       	// La largeur de la flèche
	private final static int    cornerRadius       = DrawableDimens.CORNER_RADIUS;
	private final static float  DEFAULT_STROKE_WIDTH = DrawableDimens.STROKE_WIDTH;
	private              float  strokeWidth        = DEFAULT_STROKE_WIDTH;
	private              int    arrowPosition;
	private              int    width;
	private              int    height;
	private              boolean        arrowOnTop;
	private              Paint          fillPaint;
	private              Paint          strokePaint;
	private              Path           path;

	/**
	 * <p/>
	 * Cette méthode génère le chemin du drawable en fonction des paramètres donnés :
	 *  - posOfArrowX 	: la position en x de la flèche.
	 *  - totalWidth	: la largeur totale de shape.
	 *  - totalHeight	: la hauteur totale de shape intégrant aussi la flèche.
	 *  - isArrowOnTop	: l'indicateur spécifiant si la flèche doit être affichée sur le dessus ou le dessous
	 *  - strokeWidth	: la largeur du trait.
	 */
	private Path buildPath( int totalWidth, int totalHeight, int posOfArrowX,boolean isArrowOnTop, float strokeWidth )
	{
		Path path = new Path();

		float w = totalWidth, h = totalHeight;
		float d = cornerRadius;

		float sdw = strokeWidth / 2f;
		if( isArrowOnTop )
		{
			path.arcTo(new RectF(sdw, arrowHeight, d, arrowHeight + d), -90f, -90f);
			path.arcTo(new RectF(sdw, h-d, d, h-sdw), -180f, -90f);
			path.lineTo(posOfArrowX - arrowWidth / 2f, h-sdw);
			path.lineTo(posOfArrowX, arrowHeight + h-sdw);
			path.lineTo(posOfArrowX + arrowWidth / 2f, h-sdw);
			path.arcTo(new RectF(w-d, h-d, w-sdw, h-sdw), 90f, -90f);
			path.arcTo(new RectF(w-d, arrowHeight, w-sdw, arrowHeight + d), 0f, -90f);
		}
		else
		{
			path.arcTo(new RectF(sdw, arrowHeight, d, arrowHeight + d), -90f, -90f);
			path.arcTo(new RectF(sdw, h-d, d, h-sdw), -180f, -90f);
			path.arcTo(new RectF(w-d, h-d, w-sdw, h-sdw), 90f, -90f);
			path.arcTo(new RectF(w-d, arrowHeight, w-sdw, arrowHeight + d), 0f, -90f);
			path.lineTo( posOfArrowX+arrowWidth/2f, arrowHeight);
			path.lineTo( posOfArrowX, sdw);
			path.lineTo( posOfArrowX-arrowWidth/2f, arrowHeight);
		}

		path.close();

		return path;
	}

	public BubbleDrawable( int posOfArrowX, boolean isArrowOnTop, int totalWidth, int totalHeight)
	{
		this.arrowPosition = posOfArrowX;
		this.arrowOnTop = isArrowOnTop;
		this.width = totalWidth;
		this.height = totalHeight-arrowHeight;

		this.fillPaint = new Paint();
		this.fillPaint.setStyle(Paint.Style.FILL);

		this.strokePaint = new Paint();
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);

		this.path = buildPath( this.width, this.height, this.arrowPosition, this.arrowOnTop, this.strokeWidth );
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth( width );
		strokeWidth = width;
		this.path = buildPath( this.width, this.height, this.arrowPosition, this.arrowOnTop, this.strokeWidth );
	}

	public void setFillColor(int argb) {
		fillPaint.setColor(argb);
	}

	public void setStrokeColor(int argb) {
		strokePaint.setColor(argb);
	}

	@Override
	public void draw( Canvas canvas )
	{
		canvas.drawPath(this.path, this.fillPaint);
		canvas.drawPath(this.path, this.strokePaint);
	}
}
