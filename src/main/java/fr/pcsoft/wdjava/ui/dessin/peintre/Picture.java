package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Image à dessiner sur un support.
 */
public interface Picture {
}
