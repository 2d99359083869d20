package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Peintre : la façon de remplir une surface sur un support de dessin.
 */
public interface Painter extends Cloneable {
  /** Applique le peintre au support de dessin. */
  void apply();

  /** @return une copie indépendante du peintre. */
  Painter copy();

  /** @param opacity opacité de 0 (transparent) à 255 (opaque). */
  void setOpacity(int opacity);

  /**
   * Same 0 to 255 scale as setOpacity.
   */
  int getOpacity();

  boolean isTransparent();

  /** Libère les ressources du peintre. */
  void release();
}
