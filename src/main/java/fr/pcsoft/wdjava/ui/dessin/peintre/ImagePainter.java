package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Image dessinee par les fonctions de dessin.
 */
public interface ImagePainter {

  /**
   * Image du dessin (un {@link android.graphics.Bitmap}).
   */
  Object getImage();
}
