package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Style de trait d'un support de dessin : épaisseur, tracé, extrémités, jonctions, opacité.
 */
public interface LineStyle extends Cloneable {
  /** Applique le style au support de dessin. */
  void apply();

  double getWidth();

  /** @param opacity opacité de 0 (transparent) à 255 (opaque). */
  void setOpacity(int opacity);

  /**
   * Read on the same 0 to 255 scale that setOpacity takes.
   */
  int getOpacity();

  /** @return une copie indépendante du style. */
  LineStyle copy();

  LineJoin getJoin();

  LineCap getCap();

  DashType getDashType();

  /** Libère les ressources du style. */
  void release();
}
