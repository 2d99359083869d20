package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Dessin du cadre d'un champ par la vue elle-meme (au lieu d'un fond de la vue).
 */
public interface FramePainter {

  /**
   * Dessine le cadre dans les limites données (null : toute la vue).
   */
  void paint(Canvas canvas, View vue, Rect limites);

  /**
   * Couleur de fond (ARGB) du cadre.
   */
  void setBackgroundColor(int nCouleur);

  /**
   * Libère ce que le dessin garde.
   */
  void release();
}
