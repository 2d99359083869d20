package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Couche dessinée d'un graphe (un rendu de séries). Le type n'est que nommé.
 */
public interface ChartLayer {
}
