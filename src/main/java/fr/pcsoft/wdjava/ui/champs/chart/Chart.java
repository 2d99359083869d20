package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Champ graphe dessiné par un {@link fr.pcsoft.wdjava.ui.champs.chart.render.ChartRenderer}. Ce
 * runtime n'a pas de champ graphe : le type n'est que nommé.
 */
public interface Chart {
}
