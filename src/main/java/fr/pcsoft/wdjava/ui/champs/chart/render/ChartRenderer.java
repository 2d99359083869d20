/*
 * Base for chart painters that share one ChartContext: each subclass says whether it handles a
 * series, maps a value to a coordinate, and paints a series onto a Canvas for its chart.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.chart.Chart;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeries;

public abstract class ChartRenderer implements ChartLayer {

	protected ChartContext context;
	
	public ChartRenderer(final ChartContext p_context) {
		context = p_context;
	}
	
	public abstract boolean isApplicable(final ChartSeries p_series);
	
	protected abstract long computeCoordinate(final double p_value, final double p_limitMin, final int p_side, final int p_currentIndex, final boolean p_horizontalValue);
	
	protected abstract void paint(final Canvas p_pc, final int p_serieIndex, final ChartSeries p_serie);
	
	protected abstract Chart getChart();
	
}
