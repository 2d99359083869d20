package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Contexte de dessin d'un graphe, donné à ses rendus. Le type n'est que nommé.
 */
public interface ChartContext {
}
