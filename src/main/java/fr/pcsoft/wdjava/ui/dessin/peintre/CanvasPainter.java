package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Peintre enregistré dans un support de dessin sous un indice.
 */
public interface CanvasPainter extends Painter {
  /** @return l'indice du peintre dans son support. */
  int getIndex();
}
