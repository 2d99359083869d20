package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Série de valeurs d'un graphe, dessinée par un rendu qui l'accepte. Le type n'est que nommé.
 */
public interface ChartSeries {
}
