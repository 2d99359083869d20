/*
 * Lays out and draws a cartesian chart. layout creates one renderer per series type in use,
 * reserves room for axis titles and axis labels, places the axis origins, trims plotRect and then
 * computes pixel-per-unit scales for X, Y and secondary Y. draw runs layout, then paints the grid,
 * the series (clipped to plotRect when required) and finally the axes. The per-type renderers, hit
 * testing, crosshair painting and the pixel/value conversions all read the stored origins, scales
 * and plotRect, so their results are only meaningful after a layout that returned true.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.CrosshairMode;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOrientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartOptions;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorSpec;
import fr.pcsoft.wdjava.ui.color.ColorUtil;
import fr.pcsoft.wdjava.ui.font.FontStyle;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rendu d'un graphique cartésien
 */
public class CartesianChartRenderer extends AbstractCartesianRenderer
{
	/**
	 * Message passed to DebugLog.fail when layout meets a series type that has no case of its own.
	 */
	private static final String DEBUG_MESSAGE = xorDecode(toChars(""));
	
	/**
	 * One AxisRenderer per model axis, rebuilt by layout when the axis count changes; null before
	 * the first layout and after release, and getAxis and getAxisFor then return null.
	 */
	private AxisRenderer[] axes=null;
	
	/**
	 * Renderers are created lazily by layout; the LinkedHashMap keeps first-seen order, which
	 * fixes the order in which types are painted and hit-tested.
	 */
	Map<ChartType, ChartRenderer> renderers=new LinkedHashMap<>();

	/**
	 * Area where series are drawn: a copy of bounds shrunk by layout for titles, axis labels and
	 * whole steps; null before the first layout.
	 */
	protected Bounds	 plotRect=null;
	/**
	 * Pixels per axis unit, set at the end of layout; scaleY2 stays 0 without a secondary Y axis,
	 * and the pixelTo methods then return 0 instead of dividing.
	 */
	protected double	 scaleX=0,scaleY=0,scaleY2=0;
	/**
	 * Pixel positions where axes cross: originX is an x coordinate, while originY and originY2 are
	 * y coordinates for the primary and secondary vertical axes.
	 */
	protected int originX,originY,originY2;
	
	public CartesianChartRenderer(ChartModel model)
	{
		super(model);
	}

	/**
	 * Crée le rendu d'un axe
	 */
	private AxisRenderer createAxis()
	{
		return new DefaultAxisRenderer(this);
	}
	
	
	/**
	 * Donne le renderer associé au type de série de valeurs passées en paramètre
	 */
	private ChartRenderer getRenderer(ChartType chartType)
	{
		return renderers.get(chartType);
	}
	
	/**
	 * Nombre de valeurs visibles sur l'axe, borné par maxCount
	 */
	protected final int visibleCount(int maxCount, ChartAxis axis)
	{
		// Flooring start and ceiling end count partly visible values too: start 2.3 and end 5.1
		// give indices 2 to 6, so 5 values, capped by maxCount.
		int i1 = (int)Math.floor(axis.getStart());
		int i2 = (int)Math.ceil(axis.getEnd());
		return Math.min(maxCount,i2-i1+1);
	}
	
	protected final double getXAxisMin(boolean secondaryAxis)
	{
		// Falls back to 0 when no such axis is laid out, so conversions act as if the axis started
		// at zero.
		AxisRenderer x = getAxis(secondaryAxis?AxisType.X2:AxisType.X);
		return x==null?0:x.getChartAxis().getMinValue();
	}

	protected final double getYAxisMin(boolean secondaryAxis)
	{
		AxisRenderer y = getAxis(secondaryAxis?AxisType.Y2:AxisType.Y);
		return y==null?0:y.getChartAxis().getMinValue();
	}

	@Override
	public void release()
	{
		super.release();
		// Each axis renderer is released before the array is dropped, so the next layout builds
		// fresh ones.
		if(axes!=null)
		{
			for (AxisRenderer axis : axes)
			{
				axis.release();
			}
			axes=null;
		}
	}
	
	
	@Override
	public int findPointIndexAt(int touchX, int touchY)
	{
		// Renderers are asked in first-seen type order; the first non-negative index wins, and -1
		// means no renderer has a point under the touch.
		for (ChartRenderer renderer : renderers.values())
		{
			int idx = renderer.findPointIndexAt(touchX, touchY);
			if(idx>=0)
			{
				return idx;
			}
		}
		return -1;
	}

	@Override
	public int findSeriesIndexAt(int touchX, int touchY)
	{
		for (ChartRenderer renderer : renderers.values())
		{
			int idx = renderer.findSeriesIndexAt(touchX, touchY);
			if(idx>=0)
			{
				return idx;
			}
		}
		return -1;
	}

	@Override
	public boolean getPointRect(Bounds rect, int index, int series, ChartOptions options)
	{
		// Delegates to the renderer of the series' type, which exists only once layout has met
		// that type.
		return getRenderer(model.getSeries(series, false).getChartType()).getPointRect(rect, index, series, options);
	}

	@Override
	protected void draw(Canvas canvas, ChartOptions options)
	{
		// Nothing at all is drawn when layout finds no primary X or Y axis.
		if(layout(options))
		{
			drawGrid(canvas,options,plotRect);
			int ns = model.getNbSeries();
			if(ns>0)
			{
				// Clipping wraps only the series painting, so the grid drawn before and the axes
				// drawn after can reach outside plotRect.
				boolean toClip = isClipRequired();
				
				if(toClip)
				{
					canvas.save();
					canvas.clipRect(plotRect.getLeft(), plotRect.getTop(), plotRect.getRight(), plotRect.getBottom());
				}
				
				for (ChartType type : renderers.keySet())
				{
					int nbSeries = model.countSeriesOfType(type); 
					ChartRenderer renderer = getRenderer(type);
					// Line and area series are painted from last to first, so the first series of
					// those types ends up on top; with 3 line series the loop visits 2, 1, 0.
					// Other types paint in model order.
					boolean orderSeries = type==ChartType.LINE||type==ChartType.AREA;
					for(int i = orderSeries?nbSeries-1:0; orderSeries?i>=0:i<nbSeries; i=orderSeries?i-1:i+1)
					{
						renderer.paint(canvas, model.getSeriesOfType(i,type), options);
					}				
				}
				
				if(toClip)
				{
					canvas.restore();
				}	
			}
			
			drawAxes(canvas,options);
		}
	}

	/**
	 * Returns false when there is no primary X or Y axis; scales are then left as the previous
	 * pass set them.
	 */
	protected boolean layout(ChartOptions options)
	{
		int ns = model.getNbSeries();
		ChartType type = null;
		for(int i = 0; i<ns; i++)
		{
			WDChartSeries series = model.getSeries(i,false);
			type = series.getChartType();
			if(!renderers.containsKey(type))
			{
				ChartRenderer r;
				// Types without a case of their own, such as STACKED_BAR, are reported through
				// DebugLog.fail and then fall through to a BarRenderer.
				switch(type)
				{
					case AREA:
						r = new AreaRenderer(this);
						break;
					case LINE:
						r = new LineRenderer(this);
						break;
					case SCATTER:
						r = new ScatterRenderer(this);
						break;
					default:DebugLog.fail(DEBUG_MESSAGE);
					case BAR:
						r = new BarRenderer(this);
						break;
				}
				renderers.put(type, r);
			}
		}
		
		// Each pass starts from a fresh copy of bounds, so shrinking done by earlier passes does
		// not add up.
		plotRect=bounds.clone();
		// Room for axis titles is taken off plotRect before the axes measure their labels inside
		// it.
		adjustForLabels(options,paint);
		
		int axisCount = model.getNbAxes();
		
		// Axis renderers are reused while the count is unchanged; the loop below pairs them with
		// model axes by iteration order.
		if(axes==null || axes.length!=axisCount)
		{
			axes = new AxisRenderer[axisCount];
			for(int i = 0; i<axisCount; i++)
			{
				AxisRenderer d = createAxis();
				axes[i] = d;
			}
		}
		
		Iterator<ChartAxis>  it = model.axisIterator();
		
		// Whatever the names suggest, x1, y1, x2 and y2 hold the largest left, right, top and
		// bottom margins requested by any axis.
		double x1=0,y1=0,x2=0,y2=0;
		if(it!=null)
		{
			// On détermine l'espace occupé par les axes
			int idx=0;
			while(it.hasNext())
			{
				ChartAxis axis = it.next();
				AxisRenderer ar = axes[idx++];
				ar.layout(axis, options, plotRect,paint,labelPaint);
				
				if(ar.getLeftSpace()>x1)
				{
					x1 = ar.getLeftSpace();
				}
				if(ar.getRightSpace()>y1)
				{
					y1 =  ar.getRightSpace();
				}
				if(ar.getTopSpace()>x2)
				{
					x2 =  ar.getTopSpace();
				}
				if(ar.getBottomSpace()>y2)
				{
					y2 =  ar.getBottomSpace();
				}
			}
			
			// Margins are rounded up, so the integer shrink of plotRect below never cuts into an
			// axis' space.
			x1 = Math.ceil(x1);
			y1 = Math.ceil(y1);
			x2 = Math.ceil(x2);
			y2 = Math.ceil(y2);
		}

		// On construit les axes dans le rectangle du graphique
		for(int i = 0; i<axisCount; i++)
		{
			AxisRenderer ar = axes[i];
			ChartAxis axis = ar.getChartAxis();
			// A crossing index of 0 puts the axis at the plot edge; any other value makes it cross
			// the other axis that many steps in.
			int layoutDirection = ar.getCrossingIndex();
			
			if(axis.getOrientation()==AxisOrientation.HORIZONTAL)
			{
				double xo = plotRect.getLeft();
				if(layoutDirection==0)
				{
					// On décale l'origine si l'axe gauche occupe de la place dans la zone
					xo+=x1;
				}
				else
				{
					// The offset is the crossing step's distance plus this axis' left space: step
					// 40, crossing index 2 and left space 10 give 90. If that falls within the
					// left margin x1, the origin stays after the margin and x1 drops by 80.
					// Otherwise the margin shrinks to this axis' own space and the origin moves to
					// the offset.
					double offset = ar.getStep(plotRect.getWidth()-ar.getLeftSpace()-ar.getRightSpace())*ar.getCrossingIndex()+ar.getLeftSpace();
					if(offset<=x1)
					{
						// On décale l'origine si l'axe gauche occupe de la place dans la zone
						xo+=x1;
						x1-=offset-ar.getLeftSpace();
					}
					else
					{
						x1=ar.getLeftSpace();
						xo=offset;
					}
				}
				originX = (int) Math.ceil(xo);
			}
			else
			{
				// Vertical origins are measured upward from the bottom of plotRect, mirroring the
				// horizontal case with the bottom margin y2.
				double yo = plotRect.getBottom();
				if(layoutDirection==0)
				{
					// On pousse le bas du rectangle si l'axe bas occupe de la place dans la zone
					yo -= y2;
				}
				else
				{
					double offset = ar.getStep(plotRect.getHeight()-ar.getTopSpace()-ar.getBottomSpace())*ar.getCrossingIndex()+ar.getBottomSpace();
					if(offset<=y2)
					{
						// The shift uses the step over the height left once the full bottom margin
						// is removed, so y2 shrinks by the crossing distance.
						double shift = ar.getStepFor(plotRect.getHeight()-ar.getTopSpace()-y2, ar.getDivisionCount()) * ar.getCrossingIndex();
						// On pousse le bas du rectangle si l'axe bas occupe de la place dans la zone
						yo -= y2;
						y2-=shift;
					}
					else
					{
						y2=ar.getBottomSpace();
						yo -= offset;
					}					
				}

				// Secondary vertical axes set originY2 and primary ones originY, while every
				// horizontal axis writes originX, so the last horizontal axis processed decides
				// it.
				boolean secondaryAxis = axis.isSecondary();
				if(secondaryAxis)
				{
					originY2=(int) Math.ceil(yo);
				}
				else
				{
					originY=(int) Math.ceil(yo);
				}
			}
		}
		
		// On réduit le cadre des graphiques
		plotRect.setBounds(plotRect.getLeft()+(int)x1, plotRect.getTop()+(int)x2, plotRect.getRight()-(int)y1, plotRect.getBottom()-(int)y2);
		
		// On construit le prérendu selon la zone laissée libre
		layoutAxes();
		
		// Axes are looked up only after layoutAxes; without a primary X or Y there is nothing to
		// scale against.
		AxisRenderer axisX = getAxis(AxisType.X);
		AxisRenderer axisY = getAxis(AxisType.Y);
		AxisRenderer axisY2 = getAxis(AxisType.Y2);
		
		if(axisX==null || axisY==null)
		{
			// Pas d'axes!!!
			return false;
		}
		
		// Scales are read from plotRect after layoutAxes has trimmed it, so they match the
		// rectangle the series are painted in.
		scaleX = axisX.getScale(plotRect);
		scaleY = axisY.getScale(plotRect);
		scaleY2 = axisY2!=null?axisY2.getScale(plotRect):0;
		
		for (ChartRenderer renderer : renderers.values())
		{
			renderer.isApplicable(options);
		}
		
		return true;
	}
	
	/**
	 * Axes hidden by the options are skipped; each one also gets the full bounds, so it can draw
	 * outside plotRect.
	 */
	private final void drawAxes(Canvas canvas, ChartOptions options)
	{
		int axisCount = model.getNbAxes();
		
		for(int i=0;i<axisCount;i++)
		{
			AxisRenderer axis = axes[i];
			ChartAxis model = axis.getChartAxis();
			if(options.isAxisShown(model))
			{
				axis.draw(canvas,options,bounds,plotRect,originX, originY, paint, labelPaint);
			}
		}
	}

	private final void drawGrid(Canvas canvas, ChartOptions options, Bounds r)
	{
		// The stroke width is saved and put back at the end, so the grid's stroke does not carry
		// over into series painting.
		final float strokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(DrawableDimens.STROKE_WIDTH);
		if(options.isXAxisVisible())
		{
			AxisRenderer axis = getAxis(AxisType.X);
			if(axis!=null)
			{
				int nb = axis.getTickCount();
				// Vertical grid lines are one step apart: 9 ticks with step 50 put lines at left,
				// left+50, up to left+400.
				int scale= axis.getStep(axis.getLength(r));
				
				int x0;
				
				paint.setColor(options.getAxisColor().getArgb());
				applyLineStyle(options.getXGridStyle(),true);

				x0= r.getLeft();
				int y0= r.getTop();
				int y1= r.getBottom();
				
				TickOffset offset = axis.getTickOffset();
				
				for(int i=0;i<nb;i++)
				{
					// The line at the origin is skipped while the axis itself is shown there,
					// because the axis covers it.
					if(x0!= originX || !options.isAxisShown(axis.getChartAxis()))
					{
						canvas.drawLine(x0, y0, x0, y1, paint);
					}
					// A tick offset replaces only the first gap: first offset 25 and step 50 put
					// lines at 0, 25, 75, 125 from the left.
					if(i==0 && offset!=null && !offset.isEmpty())
					{
						x0+=offset.getFirstOffset();
					}
					else
					{
						x0+=scale;
					}
				}				
				// The dash effect set by applyLineStyle is cleared, so the frame lines below are
				// solid.
				if(paint.getPathEffect()!=null)
				{
					paint.setPathEffect(null);
				}
				
				// With only the X grid shown, the top and bottom edges are drawn to close the
				// frame.
				if(!options.isYAxisVisible())
				{
					canvas.drawLine(r.getLeft(), r.getTop(), r.getRight(), r.getTop(), paint);
					canvas.drawLine(r.getLeft(), r.getBottom(), r.getRight(), r.getBottom(), paint);
				}
			}
		}		
		if(options.isYAxisVisible())
		{
			AxisRenderer axis = getAxis(AxisType.Y);
			if(axis!=null)
			{
				int nb = axis.getTickCount();
				int scale= axis.getStep(axis.getLength(r));
				
				int y0;
				
				paint.setColor(options.getAxisColor().getArgb());
				applyLineStyle(options.getYGridStyle(),true);

				// Horizontal lines go upward from the bottom edge, one step apart, skipping the
				// one under a shown Y axis.
				y0= r.getBottom();
				final int x0= r.getLeft();
				final int x1= r.getRight();
				for(int i=0;i<nb;i++)
				{
					if(y0!=originY || !options.isAxisShown(axis.getChartAxis()))
					{
						canvas.drawLine(x0, y0, x1, y0, paint);
					}
					y0-=scale;
				}				
				if(paint.getPathEffect()!=null)
				{
					paint.setPathEffect(null);
				}
				
				// With only the Y grid shown, the left and right edges close the frame.
				if(!options.isXAxisVisible())
				{
					canvas.drawLine(r.getLeft(), r.getTop(), r.getLeft(), r.getBottom(), paint);
					canvas.drawLine(r.getRight(), r.getTop(), r.getRight(), r.getBottom(), paint);
				}
			}
		}
		
		if(paint.getStrokeWidth()!=strokeWidth)
		{
			paint.setStrokeWidth(strokeWidth);
		}
	}

	/**
	 * Donne vrai si on doit utiliser le clipper au niveau du canvas pour l'affichage du chart
	 */
	private boolean isClipRequired()
	{
		// Clipping is always on unless a bar type is in use; in that case the options can turn it
		// off.
		return renderers.containsKey(ChartType.BAR)|| renderers.containsKey(ChartType.STACKED_BAR)?!model.getOptions().isClipDisabled():true;
	}

	public final Bounds getPlotRect()
	{
		return plotRect;
	}
	
	public final int getOriginX()
	{
		return originX;
	}
	
	public final int getOriginY()
	{
		return originY;
	}
	
	public final int getOriginY2()
	{
		return originY2;
	}
	
	@Override
	protected String getLabel(int index)
	{
		return model.getSeries(index, false).getLabel();
	}
	
	@Override
	protected ColorSpec getSeriesColor(int index)
	{
		return model.getSeries(index, false).getColor();
	}

	public final double getScaleX()
	{
		return scaleX;
	}
	
	public final double getScaleY()
	{
		return scaleY;
	}
	
	public final double getScaleY2()
	{
		return scaleY2;
	}

	/**
	 * With a value mapping, the distance is the X value stored at the index minus the axis
	 * minimum, truncated to whole units; otherwise it is the index minus the first visible index.
	 * originX 40, scaleX 12.5, index 5 and first index 2 give 40+ceil(37.5)=78.
	 */
	protected int getPixelForIndex(int index)
	{
		ChartAxis x = model.getChartAxis(AxisType.X);
		
		if(x.getValueMapping()!=null)
		{
			long d = (long)(model.getXValues().getValue(index)-x.getMinValue());
			return originX+(int) Math.ceil(d*scaleX);
		}
		else
		{
			int i1 = valueToIndex(x);
			int d = index - i1;
			
			return originX+(int) Math.ceil(d*scaleX);
		}
	}
	
	@Override
	protected int getSeriesCount()
	{
		return model.getNbSeries();
	}
	
	protected final int valueToIndex(ChartAxis x)
	{
		// Turns the axis minimum into a value index: with a value mapping the model looks up the
		// floored value, otherwise the floored minimum is the index, so 3.7 gives 3.
		double value = x.getMinValue();
		
		if(x.getValueMapping()!=null)
		{
			return model.getIndexForValue((long) Math.floor(value));
		}
		else
		{
			return (int) Math.floor(value);
		}
	}
	
	/**
	 * Linear search that returns the first renderer whose axis has the type, or null before layout
	 * or when the model has no such axis.
	 */
	protected AxisRenderer getAxis(AxisType type)
	{
		if(axes!=null)
		{
			for(int nb=axes.length, i0=0; nb>i0;i0++)
			{
				AxisRenderer r = axes[i0];
				
				if(r.getChartAxis().getType()==type)
				{
					return r;
				}
			}	
		}
		return null;
	}

	/**
	 * Matches by identity against the ChartAxis each renderer holds.
	 */
	protected AxisRenderer getAxisFor(ChartAxis axis)
	{
		if(axes!=null)
		{
			for(int nb=axes.length, i0=0; nb>i0;i0++)
			{
				AxisRenderer r = axes[i0];
				
				if(r.getChartAxis()==axis)
				{
					return r;
				}
			}	
		}
		return null;
	}
	
	/**
	 * Before the first layout, coordinates come back unchanged.
	 */
	protected final int toLocalX(int x)
	{
		if(plotRect!=null)
		{
			x -= plotRect.getLeft();
		}
		return x;
	}
	
	protected final int toLocalY(int y)
	{
		if(plotRect!=null)
		{
			y -= plotRect.getTop();
		}
		return y;
	}
	
	@Override
	protected void paint(Canvas canvas, int series, int pos, ChartOptions options)
	{
		// In multiple-crosshair mode every series gets a marker at pos; otherwise only the given
		// series does.
		boolean multipleCrosshair=getChart(options)==CrosshairMode.MULTIPLE_CROSSHAIRS;

		int ns1 = series;
		int ns2= series;
		if(multipleCrosshair)
		{
			ns1=0;
			ns2=model.getNbSeries()-1;
		}
		
		boolean xHairDrawn= false;
		for(int i=ns1;i<=ns2;i++)
		{
			WDChartSeries serie = model.getSeries(i,false);
			// A series with no value at pos gets no marker.
			if(pos<serie.getNbValues())
			{
				PointStyle style = serie.getPointStyle(pos);
				// A point with no style still gets a circle, so the highlighted value stays
				// visible.
				if(style==PointStyle.NONE)
				{
					style = PointStyle.CIRCLE;
				}
				
				ChartType type = serie.getChartType();
				
				// When bars are the only type in use, bar series get neither a marker nor a
				// crosshair.
				if((type==ChartType.BAR || type==ChartType.STACKED_BAR) && renderers.size()==1)
				{
					// Pas de crosshair pour un graphique uniquement en barres
					continue;
				}
				ChartRenderer renderer = getRenderer(type);

				// The position comes packed as x in the high 32 bits and y in the low 32 bits.
				long lxy = renderer.getPointPosition(serie.getValueAt(pos),getYAxisMin(serie.isOnSecondaryAxis()),i,pos, serie.isOnSecondaryAxis());
				
				int x = (int) (lxy>>32);
				int y = (int) lxy;
				
				
				CrosshairMode cross = getChart(options);
				// The crosshair is drawn once per call, at the first series that gets a marker; in
				// multiple mode it has only the vertical line.
				if(!xHairDrawn && (cross == CrosshairMode.MULTIPLE_CROSSHAIRS || cross == CrosshairMode.CROSSHAIRS)) 
				{
					paint.setColor(ColorUtil.getColor(options.getAxisColor().getArgb()).getArgb());
					paint.setStrokeWidth(DrawableDimens.STROKE_WIDTH);
					paint.setStyle(Paint.Style.STROKE);
					
					canvas.drawLine(x, plotRect.getTop(), x, plotRect.getBottom(), paint);
					if(!multipleCrosshair)
					{
						canvas.drawLine(plotRect.getLeft(), y, plotRect.getRight(), y, paint);
					}
					xHairDrawn=true;
				}
				
				int lineColor = 0;
				int fillColor = 0;
				// A per-point fill color wins, and its border falls back to a color derived from
				// the fill; without one, the series color outlines a lightened fill.
				ColorSpec ink = serie.getPointFillColor(pos);
				if(ink!=null)
				{
					fillColor = ink.getArgb();
					ink = serie.getPointBorderColor(pos);
					lineColor = ink==null?ColorUtil.getColor(fillColor).getArgb():ink.getArgb();
				}
				else
				{
					lineColor = serie.getColor().getArgb();
					fillColor = ColorUtil.lighten(lineColor).getArgb();
				}							

				// The point size is doubled to give the diameter passed to buildPointPath.
				int diam = serie.getPointSize(pos,options.getScale())*2;

				Path path = new Path();
				buildPointPath(path,style,diam,x, y);
				drawPoint(canvas, path, lineColor, fillColor, serie.getLineThickness(),0xFF);					
			}
		}
	}

	/**
	 * Each axis with a title gives up text height plus labelPadding, so a 14 px font with padding
	 * 4 takes 18 px. Primary horizontal titles shrink the height from the bottom and secondary
	 * ones move the top down. Primary vertical titles move the left edge right and secondary ones
	 * shrink the width.
	 */
	private final void adjustForLabels(ChartOptions options, Paint labelPaint)
	{
		Iterator<ChartAxis> iter = model.axisIterator();
		if(iter!=null)
		{
			while (iter.hasNext())
			{
				ChartAxis axis = iter.next();

				String lib = options.getAxisLabel(axis);

				if (!StringUtils.isEmpty(lib))
				{
					((FontStyle) options.getFont()).applyTo(labelPaint);
					int fh = ChartUtils.getTextHeight(labelPaint);
					
					if(axis.getOrientation()==AxisOrientation.HORIZONTAL)
					{
						if(!axis.isSecondary())
						{
							plotRect.setSize(plotRect.getWidth(),plotRect.getHeight()-(fh+labelPadding));
						}
						else
						{
							plotRect.setPosition(plotRect.getLeft(), plotRect.getTop()+fh+labelPadding, false);
						}
					}
					else
					{
						if(!axis.isSecondary())
						{
							plotRect.setPosition(plotRect.getLeft()+labelPadding+fh, plotRect.getTop(),false);
						}
						else
						{
							plotRect.setSize(plotRect.getWidth()-(fh+labelPadding), plotRect.getHeight());
						}
					}
				}	
			}
		}
	}

	/**
	 * Ajuste le cadre pour que chaque axe occupe un nombre entier de pas
	 */
	private final void layoutAxes()
	{
		int nb = axes.length;
		for(int idx=0; idx<nb; idx++)
		{
			AxisRenderer axis = axes[idx];
			ChartAxis model = axis.getChartAxis();
			
			int totalSize;
			
			if(model.getOrientation()==AxisOrientation.HORIZONTAL)
			{
				totalSize = (int) plotRect.getWidth();
			}
			else
			{
				totalSize = (int) plotRect.getHeight();
			}
			
			// The leftover is the length not covered by whole steps: width 410, step 50 and 9
			// ticks leave 410-400=10, so the right edge moves in by 10. Vertical axes trim from
			// the top instead, keeping the bottom origins in place.
			int size = totalSize - (axis.getTickCount()-1) * axis.getStep(totalSize);
			
			if(size!=0) 
			{
				if(model.getOrientation()==AxisOrientation.HORIZONTAL)
				{
					plotRect.setRight(plotRect.getRight()-size);
				}
				else
				{
					plotRect.setTop(plotRect.getTop()+size);
				}
			}
		}
	}

	
	@Override
	public long findHit(int touchX, int touchY, boolean match)
	{
		// Each result packs two indices into the high and low 32 bits. The first renderer that
		// returns both non-negative wins; otherwise the last renderer's halves are repacked, and
		// with no renderers the result is -1 in both.
		int y0=-1,x0=-1;
		for (ChartRenderer renderer : renderers.values())
		{
			long idx = renderer.findHit(touchX, touchY,match);
			x0 = (int) idx;
			y0 = (int) (idx>>32);
			
			if(x0>=0 && y0>=0)
			{
				return idx;
			}
		}
		return ((long)y0<<32)|((long)x0&0xFFFFFFFFL);
	}

	/**
	 * Inverse of xToPixel: the pixel distance from originX is divided by scaleX and added to the
	 * minimum, which is floored first when pixelToScale is set. Minimum 2.6 floored to 2, with a
	 * pixel 30 right of the origin at scale 10, gives 5.0. Both terms go through toLocalX, so the
	 * plot offset cancels out.
	 */
	public final double pixelToXValue(int pixelPos, boolean pixelToScale)
	{
		if(scaleX==0)
		{
			return 0;
		}
		
		double value = getXAxisMin(false);
		
		if(pixelToScale)
		{
			value= Math.floor(value);
		}
		
		return value+(toLocalX(pixelPos)-toLocalX(getOriginX()))/getScaleX();
	}


	/**
	 * Screen y grows downward, so the distance is origin minus pixel: originY 300, pixel 250,
	 * scaleY 5 and minimum 0 give 10.
	 */
	public final double pixelToYValue(int pixelPos)
	{
		if(scaleY==0)
		{
			return 0;
		}
		
		double val = getYAxisMin(false);

		return val+(toLocalY(getOriginY())-toLocalY(pixelPos))/getScaleY();
	}
	
	/**
	 * Same as pixelToYValue, but with originY2, scaleY2 and the secondary Y minimum.
	 */
	public final double pixelToY2Value(int pixelPos)
	{
		if(scaleY2==0)
		{
			return 0;
		}
		
		double val = getYAxisMin(true);

		return val+(toLocalY(getOriginY2())-toLocalY(pixelPos))/getScaleY2();
	}
	
	/**
	 * Rounded to the nearest pixel: originX 40, minimum 0, scale 12.5 and value 3 give 77.5,
	 * rounded to 78.
	 */
	public final int xToPixel(double value)
	{
		return (int) Math.round(getOriginX()+(value-getXAxisMin(false))*getScaleX());
	}

	/**
	 * Subtracts because values grow upward on screen; uses originY and the primary Y minimum.
	 */
	public final int yToPixel(double value)
	{
		return (int) Math.round(getOriginY()-(value-getYAxisMin(false))*getScaleY());
	}
	
	/**
	 * Same as yToPixel, using the secondary origin, minimum and scale.
	 */
	public final int y2ToPixel(double value)
	{
		return (int) Math.round(getOriginY2()-(value-getYAxisMin(true))*getScaleY2());
	}

	// Déchiffre une chaîne masquée par un XOR cyclique
	private static String xorDecode(char[] chars)
	{
		int length = chars.length;
		for(int i=0; length>i; i++)
		{
			char c = chars[i];
			int k = i%5;
			// The key is picked by position modulo 5, and the array is rewritten in place before
			// the interned string is built.
			chars[i] = (char)(c ^ (k!=0 ? k!=1 ? k!=2 ? k!=3 ? 95 : 89 : 48 : 30 : 52));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length<2)
		{
			chars[0] ^= 0x5f;
		}
		return chars;
	}
}
