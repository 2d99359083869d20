/*
 * Draws a linear gauge. onDraw lets an optional frame painter draw before the standard view
 * content. draw then fills a rectangle in proportion to the progress value: from the left edge
 * when horizontal, or up from the bottom when vertical. It uses the fill drawable if one is set,
 * otherwise the fill paint. While the owner's progress animator runs, its interpolated value
 * replaces the stored progress.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.FramePainter;
import fr.pcsoft.wdjava.ui.color.ColorUtil;

class GaugeView extends View
{
	final private WDJauge owner;

	private FramePainter delegate = null;

	public GaugeView(final WDJauge pjauge, final Context pcontext)
	{
		super(pcontext);
		owner = pjauge;
	}

	public final void setFillColor(final int couleurRemplissage)
	{
		// A zero color drops the fill paint, so draw paints no fill unless a drawable is set.
		if(couleurRemplissage==0)
		{
			fillPaint = null;
		}
		else
		{
			if(fillPaint==null)
			{
				fillPaint = new Paint();
				fillPaint.setStyle(Style.FILL);
				fillPaint.setColor(couleurRemplissage);
			}
			else
			{
				fillPaint.setColor(couleurRemplissage);
			}
		}
		invalidate();
	}

	/**
	 * Méthode Release
	 */
	public void release()
	{
		drawable = null;
		fillPaint = null;
		if(delegate!=null)
		{
			delegate.release();
			delegate = null;
		}
	}

	/**
	 * Le drawable utilisé comme image de remplissage (cas où la jauge est associée à une image de remplissage)
	 */
	private Drawable drawable = null;
	/**
	 * Le pinceau utilisé pour le remplissage de la jauge
	 */
	private Paint fillPaint = null;

	@Override
	protected void onDraw(final Canvas pcanvas)
	{
		if(delegate!=null)
		{
			delegate.paint(pcanvas,this,null);
		}
		super.onDraw(pcanvas);
	}

	@Override
	public void draw(final Canvas pcanvas)
	{
		super.draw(pcanvas);
		
		int	lvaleurRemplissage	= owner.progressValue;
		final ProgressAnimator	lproAnimator	= owner.progressAnimator;
		// The animator's value is used only while it runs; otherwise the final stored progress is
		// shown.
		if(lproAnimator!=null && lproAnimator.isRunning())
		{
			lvaleurRemplissage	= lproAnimator.getCurrentValue();
		}

		// For example, width 200, min 0, max 50 and value 25 give 200*25/50 = 100 px. Math.max(1,
		// ...) avoids dividing by zero when min equals max. Vertical mode uses the full width.
		final int lposRemplissageHorizontal = (owner.isVertical() ?getWidth() :(int)(((double)getWidth() * (lvaleurRemplissage - owner.minProgress) / (Math.max(1, owner.maxProgress - owner.minProgress)))));
		// With height 100 and the same values, the top is 100 - 50 = 50, so the lower half is
		// filled. Horizontal mode starts at the top.
		final int lposRemplissageVertical	= (owner.isVertical() ? getHeight() - (int)(((double)getHeight() * (lvaleurRemplissage - owner.minProgress) / (Math.max(1, owner.maxProgress - owner.minProgress)))) :0);
		final int lposFin					= getHeight();

		if(drawable!=null)
		{
			drawable.setBounds(0,lposRemplissageVertical,lposRemplissageHorizontal,lposFin);
			drawable.draw(pcanvas);
		}
		else if(fillPaint!=null)
		{
			pcanvas.drawRect(0,lposRemplissageVertical,lposRemplissageHorizontal,lposFin,fillPaint);
		}
	}

	/**
	 * Définit le objet délégué pour le dessin du champ cadre
	 * @param o le objet
	 */
	public final void setDelegate(final FramePainter o)
	{
		delegate = o;
	}

	@Override
	public void setBackgroundColor(final int pcouleur)
	{
		if(delegate != null)
		{
			delegate.setBackgroundColor(pcouleur);
			invalidate();
		}
		else
		{
			final Drawable ldrawableFond = getBackground();
			// A background that is not a plain color is kept, and the requested color is ignored.
			if(ldrawableFond!=null && (!(ldrawableFond instanceof ColorDrawable)))
			{
				return;
			}

			// A fully transparent color removes the background.
			if(ColorUtil.alpha(pcouleur) == 0)
			{
				setBackgroundDrawable(null);
			}
			else
			{
				super.setBackgroundColor(pcouleur);
			}
		}
	}

	/**
	 * Positionne le drawable de remplissage
	 * 
	 * @param src le drawable de remplissage
	 */
	public final void setDrawable(final Drawable src)
	{
		drawable = src;
		invalidate();
	}
}
