package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.WDColor;
import fr.pcsoft.wdjava.ui.font.FontStyle;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;
import fr.pcsoft.wdjava.ui.image.svg.SvgDrawable;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;
import fr.pcsoft.wdjava.ui.utils.DrawUtils;

final class CircularGaugeView extends View
{
	/**
	 * Tableau des chaînes chiffrées de la classe.
	 */
	private static final String[]	encodedStrings	= new String[]{decode(splitChars("")),
	decode(splitChars(""))};

	final WDJaugeCirculaire owner;

	CircularGaugeView(final WDJaugeCirculaire o, final Context pcontext)
	{
		super(pcontext);
		owner = o;
		paint.setAntiAlias(true);
		paint.setStrokeWidth(WDJaugeCirculaire.OUTLINE_WIDTH);
	}

	/**
	 * Méthode Recycle
	 */
	public final void recycle()
	{
		bounds = null;
		arcBounds = null;
		paint = null;
		clipPath = null;
		wedgePath = null;
	}

	@Override
	protected void onDraw(final Canvas pcanvas)
	{
		super.onDraw(pcanvas);

		if(radius == 5)
		{
			return;
		}

		if(owner.framePainter != null)
		{
			owner.framePainter.paint(pcanvas,this,null);
		}

		final FontStyle pfont = (FontStyle)owner.styles.getStyle(4);
		pfont.applyTo(paint);

		paint.getTextBounds(encodedStrings[0],0,encodedStrings[0].length(),bounds);
		textHeight = bounds.height();

		/*
		 * Image de fond
		 */
		drawBackground(pcanvas);

		/*
		 * Dessin des zones de couleur
		 */
		if(owner.sectorMode)
		{
			drawSectors(pcanvas);
		}

		/*
		 * Dessin des graduations sur le contour avec les valeurs
		 */
		drawTicks(pcanvas);

		if(!owner.sectorMode)
		{
			// Dessin de l'aiguille
			drawNeedle(pcanvas);

			// Dessine le bouton central
			drawCenterCap(pcanvas);
		}
	}

	private void drawTicks(final Canvas pcanvas)
	{
		paint.setStyle(Style.STROKE);

		final double langleMin = valueToAngle(owner.minProgress);
		final double langleMax = valueToAngle(owner.maxProgress);

		final double ltickStep = computeTickInterval();										// step le plus grand
		final double lvalueStep = getValueStep(ltickStep);									// step avec le plus petit pas
		final int lmajorTickLength = getLabelMargin();
		final int lminorTickLength = getStrokeWidth();
		int ltickSize = DrawableDimens.NORMAL;
		int llargeTickSize = DrawableDimens.THIN;
		final int lfatTickSize = DrawableDimens.THICK;

		if((owner.displayFlags & 0x4) > 0)
		{
			llargeTickSize = DrawableDimens.NORMAL;
		}

		if((owner.displayFlags & 0x20) > 0)
		{
			llargeTickSize = lfatTickSize;
			ltickSize = lfatTickSize;
		}

		final boolean lalwaysShow0AndMax = (owner.displayFlags & 0x1) > 0;
		final boolean showAllTicks = (owner.displayFlags & 0x2) > 0 && lvalueStep>0;

		if(lalwaysShow0AndMax)
		{
			// Dessine la limite min et max à part
			drawTick(pcanvas,langleMin,ltickSize,lmajorTickLength,owner.tickColor);
			drawTick(pcanvas,langleMax,ltickSize,lmajorTickLength,owner.tickColor);
		}

		for(double value = owner.minProgress; value <owner.maxProgress; value += ltickStep)
		{
			// Dessine une graduation
			if(lalwaysShow0AndMax)
			{
				drawTick(pcanvas,valueToAngle(value),llargeTickSize,lmajorTickLength,owner.tickColor);
			}

			if(showAllTicks)
			{
				for(double startTick = value; startTick < value+ltickStep; startTick += lvalueStep)
				{
					// on ne le dessine pas deux fois
					if((!lalwaysShow0AndMax || startTick!=value) && (!lalwaysShow0AndMax || startTick != value + ltickStep))
					{
						drawTick(pcanvas,valueToAngle(startTick),lfatTickSize,lminorTickLength,owner.secondaryTickColor);
					}
				}
			}
		}

		if((owner.displayFlags & 0x10000) > 0)
		{
			// Définit la couleur du texte
			paint.setColor(((WDColor)owner.styles.getStyle(2)).getArgb());
			paint.setStyle(Style.FILL_AND_STROKE);

			double ltextStep	= ltickStep;

			// Adapte le step des labels en fonction de la taille de la jauge circulaire
			if(radius < textHeight * 3)
			{
				ltextStep *= 5;
			}
			else if(radius < textHeight * 5)
			{
				ltextStep *= 2;
			}
			double lprecVal		= -1;
			double lderniereValAffichee	= 0;
			for(double value=owner.minProgress; value<=owner.maxProgress; value+=ltextStep)
			{
				if(Math.abs(value-owner.maxProgress)< ltextStep/1e10)
				{
					value = owner.maxProgress;
				}

				// Si la valeur est identique on affiche le label qu'une seule fois
				final double lvalue = (int)value;
				if(lprecVal!=lvalue || lprecVal==(-1))
				{
					drawLabel(pcanvas,value);
				}
				lprecVal = lvalue;
				lderniereValAffichee = value;
			}

			if(lderniereValAffichee != owner.maxProgress && owner.maxProgress - lderniereValAffichee > ltickStep*0.2d)
			{
				drawLabel(pcanvas,owner.maxProgress);
			}
		}
	}

	private void drawBackground(final Canvas pcanvas)
	{
		/*
		 * Dessine l'image de fond
		 */
		final int ldiam = radius - WDJaugeCirculaire.OUTLINE_WIDTH * 2;
		bounds.set(centerX - ldiam,centerY - ldiam,centerX + ldiam,centerY + ldiam);

		if(!StringUtils.isEmpty(owner.backgroundImagePath))
		{
			/*
			 * Récupère l'image pour le fond
			 */
			if(owner.backgroundDrawable==null)
			{
				owner.backgroundDrawable=loadDrawable(owner.backgroundImagePath);
			}

			if(owner.backgroundDrawable!=null)
			{
				pcanvas.save();
				/*
				 * Crée un masque circulaire pour dessiner dans le cercle
				 */
				if(clipPath==null)
				{
					clipPath = new Path();
				}
				else
				{
					clipPath.reset();
				}
				clipPath.addCircle(centerX,centerY,ldiam,Path.Direction.CW);
				pcanvas.clipPath(clipPath);
				DrawUtils.drawDrawable(owner.backgroundDrawable,pcanvas,bounds,false);
				pcanvas.restore();
			}
		}

		/*
		 * Image de la jauge
		 */
		if(!StringUtils.isEmpty(owner.gaugeImagePath))
		{
			bounds.set(0,0,getWidth(),getHeight());
			/*
			 * Récupère l'image de la jauge
			 */
			if(owner.gaugeDrawable==null)
			{
				owner.gaugeDrawable=loadDrawable(owner.gaugeImagePath);
			}
		}

		if(owner.gaugeDrawable!=null)
		{
			/*
			 * Dessine l'image de la jauge
			 */
			DrawUtils.drawDrawable(owner.gaugeDrawable,pcanvas,bounds,true);
		}
		else
		{
			// dessine le contour du cercle
			if(owner.outlineColor != 0)
			{
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(WDJaugeCirculaire.OUTLINE_WIDTH);
				paint.setColor(owner.outlineColor);
				pcanvas.drawCircle(centerX,centerY,ldiam,paint);
			}
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w,h,oldw,oldh);

		// corrige le centre generique avec le centre calculé depuis la taille du champ
		centerX = (int)Math.round(w * owner.centerXRatio);
		centerY = (int)Math.round(h * owner.centerYRatio);

		bounds.set(0,0,w,h);
		double lmin = Math.min(bounds.width(),bounds.height());

		final double lwestDist = Math.min(centerX - bounds.left,centerY - bounds.top);
		final double lnorthDist = Math.min(bounds.right - centerX,centerY - bounds.top);
		final double leastDist = Math.min(bounds.right - centerX,bounds.bottom - centerY);
		final double lsouthDist = Math.min(bounds.right - centerX,bounds.bottom - centerY);

		if(isInRange(0) && lwestDist < lmin)
		{
			lmin = lwestDist;
		}
		else if(isInRange(1) && lnorthDist < lmin)
		{
			lmin = lnorthDist;
		}
		else if(isInRange(2) && leastDist < lmin)
		{
			lmin = leastDist;
		}
		else if(isInRange(3) && lsouthDist < lmin)
		{
			lmin = lsouthDist;
		}

		/*
		 * Dans le cas général le rayon de la jauge est simplement donné la plus petite dimension de la vue
		 */
		radius = (int)Math.floor(lmin);

		if(owner.gaugeDrawable instanceof SvgDrawable)
		{
			((SvgDrawable)owner.gaugeDrawable).release();
			owner.gaugeDrawable = null;
		}

		if(owner.backgroundDrawable instanceof SvgDrawable)
		{
			((SvgDrawable)owner.backgroundDrawable).release();
			owner.backgroundDrawable = null;
		}

		if(owner.capDrawable instanceof SvgDrawable)
		{
			((SvgDrawable)owner.capDrawable).release();
			owner.capDrawable = null;
		}
	}
	
	/**
	 * Retourne le pas des segments de secteurs, adapté à la taille de la jauge
	 * @return le step
	 */
	private double getStepSize() 
	{
		double stepSize = getValueStep(computeTickInterval());

		// Adapte le pas en fonction de la taille de la jauge 
		final int	lgaugeSize = getWidth();
		if( lgaugeSize > DrawableDimens.toPixels(64.0F, 2) ) 
		{
			stepSize/=2;
		}
		if( lgaugeSize > DrawableDimens.toPixels(128.0F, 2) ) 
		{
			stepSize/=2;
		}
		if( lgaugeSize > DrawableDimens.toPixels(256.0F, 2) ) 
		{
			stepSize/=2;
		}
		
		return stepSize;
	}

	/**
	 * Remplit le fond de la jauge avec les zones de couleur
	 *
	 * @param pcanvas le canvas
	 */
	private void drawSectors(final Canvas pcanvas)
	{
		final double min = owner.minProgress;
		final double max = owner.maxProgress;
		final double range = max - min;
		if(range <= 0)
		{
			return;
		}

		// Paramètre le pinceau
		paint.setStyle(Style.FILL);

		int outerRadius = (int)(radius * getEffectiveRadius());

		int strokeWidth = getStrokeWidth();
		if(owner.sectorWidthRatio > 0)
		{
			strokeWidth = (int)(outerRadius * owner.sectorWidthRatio );
		}
		
		/*
		 * Remplit la jauge par segment 
		 */
		final double lsectorSegmentStep = getStepSize();
		for(double value = owner.minProgress; value < owner.progressValue; value += lsectorSegmentStep )
		{
			final double startValue = value;
			final double endValue = value + lsectorSegmentStep;
			final double startAngle = valueToAngle(startValue);
			final double endAngle = valueToAngle(endValue);
			
			int col = owner.sectorColor;
			if(owner.sectorColors!=null)
			{
				col = owner.sectorColors.getColor((int)(((value - min) / range) * 100));
			}

			// créé le secteur
			wedgePath.reset();
			wedgePath.moveTo(computeX(startAngle,outerRadius - strokeWidth),computeY(startAngle,outerRadius - strokeWidth));
			wedgePath.lineTo(computeX(startAngle,outerRadius),computeY(startAngle,outerRadius));
			wedgePath.lineTo(computeX(endAngle,outerRadius),computeY(endAngle,outerRadius));
			wedgePath.lineTo(computeX(endAngle,outerRadius - strokeWidth),computeY(endAngle,outerRadius - strokeWidth));
			wedgePath.close();

			// rempli le secteur
			paint.setColor(col);
			pcanvas.drawPath(wedgePath,paint);
		}
	}

	/**
	 * @param r un rayon
	 * @return La coordonnée Y du point sur le cercle pour l'angle dans le système de coordonnées du Canvas
	 */
	private int computeY(final double angleDeg, final int r)
	{
		final double rad = Math.toRadians(angleDeg);
		return centerY + (int)Math.floor(Math.sin(rad) * r + 0.5d);
	}

	/**
	 * Dessine le bouton central de la jauge
	 *
	 * @param pcanvas le canvas
	 */
	private void drawCenterCap(final Canvas pcanvas)
	{
		int capSize = (int)Math.floor(radius * owner.capSizeRatio + 0.5d);

		if(!StringUtils.isEmpty(owner.capImagePath))
		{
			bounds.set(centerX - capSize / 2,centerY - capSize / 2,centerX + capSize / 2,centerY + capSize / 2);
			if(owner.capDrawable == null)
			{
				owner.capDrawable = loadDrawable(owner.capImagePath);
			}
		}

		if(owner.capDrawable != null)
		{
			DrawUtils.drawDrawable(owner.capDrawable,pcanvas,bounds,true);
		}
		else
		{
			// Paramètre le pinceau
			paint.setStyle(Style.FILL);
			paint.setColor(owner.capColor);
			// Dessine
			pcanvas.drawCircle(centerX,centerY,capSize,paint);
		}
	}

	/**
	 * 
	 * Dessine deux arcs autour du contour (Inner et outer)
	 *
	 * @param pcanvas le canvas
	 * @param pstrokeWidth la largeur du stroke (interne et externe)
	 * @param radius1 l'angle de départ
	 * @param radius2 l'angle de fin
	 */
	private void drawArcs(final Canvas pcanvas, final int pstrokeWidth, final int radius1, final int radius2)
	{
		paint.setStrokeWidth(pstrokeWidth);
		paint.setColor(owner.secondaryTickColor);

		final int range = radius2 - radius1;
		if(range == 0)
		{
			return;
		}

		double lradiusIntValue = radius*getEffectiveRadius();
		int   	outer			= (int)lradiusIntValue;
		arcBounds.set(centerX - outer,centerY - outer,centerX + outer,centerY + outer);
		/*
		 * Dessin de l'arc interieur et exterieur
		 */
		pcanvas.drawArc(arcBounds,radius1,range,false,paint);

		lradiusIntValue = radius*getEffectiveRadius();

		outer = (int)lradiusIntValue - getStrokeWidth();
		arcBounds.set(centerX - outer,centerY - outer,centerX + outer,centerY + outer);
		pcanvas.drawArc(arcBounds,radius1,range,false,paint);
	}

	/**
	 * Dessine l'aiguille
	 *
	 * @param pcanvas le canvas
	 */
	private void drawNeedle(final Canvas pcanvas)
	{
		final double lneddeAngle = valueToAngle(owner.progressValue);
		final double ltail = radius;
		if((ltail * owner.needleLengthRatio) < 0)
		{
			return;
		}

		paint.setStyle(Style.FILL);

		// Dessine une forme représentant l'aiguille
		final double needleSize = ltail * owner.needleLengthRatio;
		final double needleWidth = needleSize * owner.needleTailRatio;
		buildNeedlePath(wedgePath,getNeedleShape(),lneddeAngle,needleWidth,needleSize,owner.needleWidth);

		// Dessine l'ombre de l'aiguille
		pcanvas.save();
		pcanvas.translate(DrawableDimens.THIN,DrawableDimens.THIN);
		paint.setColor(Color.BLACK);
		paint.setAlpha((int)(255/5f));
		pcanvas.drawPath(wedgePath,paint);
		pcanvas.restore();

		// Dessine l'aiguille
		paint.setColor(owner.needleColor);
		paint.setAlpha(255);
		pcanvas.drawPath(wedgePath,paint);
	}

	/**
	 * Construit la forme de l'aiguille
	 *
	 * @param path la Path à remplire
	 * @param pneedleShape le tableau des points de l'aiguille
	 * @param pangleDeg l'angle de rotation en degrés
	 * @param pwidth la largeur
	 * @param plength la longueur
	 */
	private void buildNeedlePath(final Path path, final double[] pneedleShape, final double pangleDeg, final double pwidth, final double plength, final int pnegative)
	{
		final int pointsCount = pneedleShape.length;
		DebugLog.assertEquals(pointsCount%2,0L,encodedStrings[1]);

		/*
		 * On génère la polyline
		 */
		path.reset();
		final double angle = Math.toRadians(pangleDeg);
		for(int u = 0; u < pointsCount; u += 2)
		{
			final double px = pneedleShape[u] * (pwidth + plength) - pwidth;
			final double py = pneedleShape[u + 1] * pnegative;
			final double x = px * Math.cos(angle) - py * Math.sin(angle) + (double)centerX;
			final double y = px * Math.sin(angle) + py * Math.cos(angle) + (double)centerY;
			if(u == 0)
			{
				path.moveTo((int)x,(int)y);
			}
			else
			{
				path.lineTo((int)x,(int)y);
			}
		}

		// ferme le polygone
		path.close();
	}

	/**
	 * @return la marge du label
	 */
	private int getLabelMargin()
	{
		final int lvalue	= getStrokeWidth();
		return ((owner.displayFlags & 0x8) > 0 ? lvalue*2:lvalue);
	}

	/**
	 * @return l'échelle à appliquer aux labels
	 */
	private double getLabelScale()
	{
		return textHeight*1.3d/radius;
	}

	private final Drawable loadDrawable(final String path)
	{
		final DecodeOptions options = BitmapLoader.getDefaultOptions();
		options.setFixedSize(bounds.width(),bounds.height());
		return BitmapLoader.loadDrawable(path,options);
	}

	/**
	 * Dessine le graduateur d'une graduation
	 *
	 * @param pcanvas le canvas
	 * @param langle l'angle
	 * @param pstrokeWidth la largeur du trait
	 * @param plength la longueur de la graduation
	 * @param pcolor la couleur
	 */
	private void drawTick(final Canvas pcanvas, final double langle, final int pstrokeWidth, final int plength, final int pcolor)
	{
		paint.setColor(pcolor);
		paint.setStrokeWidth(pstrokeWidth);

		final int router = (int)(radius*getEffectiveRadius());
		final int rinner = router-plength;

		final int x1 = computeX(langle,router);
		final int x2 = computeX(langle,rinner);

		final int y1 = computeY(langle,router);
		final int y2 = computeY(langle,rinner);

		pcanvas.drawLine(x1,y1,x2,y2,paint);
	}

	/**
	 * @param r un rayon
	 * @return La coordonnée X du point sur le cercle pour l'angle dans le système de coordonnées du Canvas
	 */
	private int computeX(final double angDeg, final int r)
	{
		final double rad = Math.toRadians(angDeg);
		return centerX + (int)Math.floor(Math.cos(rad) * r + 0.5d);
	}

	
	/**
	 * @return le pas des petites graduations
	 */
	static private double getValueStep(final double ptickStep) 
	{
		return ptickStep / 5;
	}
	

	/**
	 * @return le pas effectuées entre  graduation
	 */
	private double computeTickInterval()
	{
		final double range = owner.maxProgress - owner.minProgress;
		if(range <= 0)
		{
			return 1;
		}

		double roundedMax = Math.pow(10d,(int)Math.ceil(Math.log10(range)));
		roundedMax = roundedMax/10f;

		double tickScale = Math.ceil(range / roundedMax);

		if(roundedMax != 1f)
		{
			if(tickScale < 3)
			{
				roundedMax /= 5;
			}
			else if(tickScale < 5)
			{
				roundedMax /= 2;
			}
		}

		return roundedMax;
	}



	/**
	 * @param index un index d'angle
	 * @return true si l'angle est défini dans la plage d'angle autorisée, sinon false
	 */
	private boolean isInRange(final int index)
	{
		final double lvalueCur = -135 + 90*index;
		return (lvalueCur >= owner.startAngle && lvalueCur <= owner.endAngle);
	}

	/**
	 * @return La représentation vectorielle de l'aiguille
	 */
	private double[] getNeedleShape()
	{
		if(needleShape ==null)
		{
			switch(owner.needleType)
			{
			case 2 :
				needleShape =
									new double[]{0,-0.5f,0.95,-0.5f,1,0f,0.95f,0.5f,0,0.5f};
				break;
			case 3 :
				needleShape =
									new double[]{0,-0.5f,0.85,-0.5f,1,0f,0.85,0.5f,0,0.5f};
				break;
			case 4 :
				needleShape =
									new double[]{0,-0.5f,1,0,0,0.5f,-0.25f,0};
				break;
			case 1 :
				needleShape =
					new double[]{0,-0.5f,1,0,0,0.5f};
				break;
			default :
				/*
				 * l'aiguille forme un trapeze
				 */
				needleShape =
					new double[]{0,-0.5f,1,-0.5f,1,0.5f,0,0.5f};
				break;
			}
		}
		return needleShape;
	}

	/**
	 * @return l'échelle à appliquer aux valeurs
	 */
	private double getScaleRadius()
	{
		final boolean lindicatorVisible	= (owner.displayFlags & 0x20000) >0;
		final boolean lvalueCrop		= (owner.displayFlags & 0x40000) > 0;
		double lscaleRadius	= owner.radiusRatio - (lindicatorVisible ? 0:(double)getLabelMargin()/radius) - getLabelScale();
		if(lindicatorVisible)
		{
			lscaleRadius	= owner.radiusRatio - getLabelScale()/2 + 0.02;

			if(lvalueCrop)
			{
				final double ltruncatedRadius	= (centerY-textHeight);

				if(radius*lscaleRadius>ltruncatedRadius && radius!=0)
				{
					lscaleRadius	= ltruncatedRadius/radius;
				}
			}
		}
		return lscaleRadius;
	}
	/**
	 * @return La position y d'un label
	 */
	private int getLabelYPosition(final double startValue)
	{
		return computeY(valueToAngle(startValue),(int)(radius*getScaleRadius()));
	}

	/**
	 * @return La position x d'un label
	 */
	private int getLabelXPosition(final double startValue)
	{
		return computeX(valueToAngle(startValue),(int)(radius*getScaleRadius()));
	}
	/**
	 * @return La largeur d'un trait
	 */
	private int getStrokeWidth()
	{
		return ((owner.displayFlags & 0x40) > 0 ? DrawableDimens.THIN:(int)Math.floor(radius*0.07d));
	}

	private double	getEffectiveRadius()
	{
		return (owner.displayFlags & 0x20000) > 0 ?  owner.radiusRatio - getLabelScale():owner.radiusRatio;
	}

	private double valueToAngle(final double value)
	{

		final double minValue = owner.minProgress;
		final double maxValue = owner.maxProgress;
		final double maxValueRange = maxValue - minValue;

		if(maxValueRange == 0)
		{
			return owner.startAngle;
		}
		else
		{
			final double IniAngle = owner.startAngle;
			final double AngleRange = Math.abs(owner.endAngle - owner.startAngle);
			if(AngleRange == 0)
			{
				return IniAngle;
			}
			double pos = (value - minValue) / maxValueRange;
			if(pos < 0)
			{
				pos = 0;
			}
			if(pos > 1)
			{
				pos = 1;
			}
			final double langle = IniAngle + AngleRange * pos;
			return langle;
		}
	}

	/**
	 * Dessine un label
	 *
	 * @param pcanvas le canvas
	 * @param startValue la valeur de départ
	 */
	private void drawLabel(final Canvas pcanvas, final double startValue)
	{
		/*
		 * Calcule la position de départ
		 * Centre sur le segment
		 */
		final double startAngle = valueToAngle(startValue);
		final String label = String.valueOf((int)startValue);
		final int tlsHalfLen = (int)(paint.measureText(label));
		/*
		 * Calcule la position Y de la valeur du label
		 */
		final int ty = getLabelYPosition(startValue);
		/*
		 * Calcule la position X de la valeur du label
		 */
		final int tx = getLabelXPosition(startValue);

		if((owner.displayFlags & 0x40000) >0)
		{
			final double labelRange = 90;
			final double labelStartAngle = startAngle+labelRange;
			final double labelStartAngleRadians = Math.toRadians(labelStartAngle);

			final double labelXPosAngleStart = (Math.cos(labelStartAngleRadians) * tlsHalfLen / 2d);

			int labelYPosAngleStart = (int)(Math.sin(labelStartAngleRadians) * tlsHalfLen / 2d);

			pcanvas.save();
			pcanvas.rotate((int)labelStartAngle,tx-(int)labelXPosAngleStart,ty-labelYPosAngleStart);
			pcanvas.drawText(label,tx-(int)labelXPosAngleStart,ty-labelYPosAngleStart,paint);
			pcanvas.restore();
		}
		else
		{
			pcanvas.drawText(label,tx-tlsHalfLen/2,ty+textHeight/2,paint);
		}
	}

	/**
	 * Déchiffre une chaîne par un XOR cyclique sur 5 clés
	 */
	private static String decode(final char[] chars)
	{
		final int length = chars.length;
		for(int i = 0; length > i; i++)
		{
			final char c = chars[i];
			final int key;
			switch(i % 5)
			{
			case 0 :
				key = 44;
				break;
			case 1 :
				key = 36;
				break;
			case 2 :
				key = 13;
				break;
			case 3 :
				key = 39;
				break;
			default :
				key = 62;
				break;
			}
			chars[i] = (char)(c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] splitChars(final String s)
	{
		final char[] chars = s.toCharArray();
		if(chars.length < 2)
		{
			chars[0] ^= 0x3e;
		}
		return chars;
	}

	private int radius = 0;
	private int centerX = 0;
	private int centerY = 0;
	private Rect bounds = new Rect();
	private RectF arcBounds = new RectF();
	private Paint paint = new Paint();
	private Path clipPath = null;
	private int textHeight = 0;
	private Path wedgePath = new Path();
	private double[] needleShape = null;

}
