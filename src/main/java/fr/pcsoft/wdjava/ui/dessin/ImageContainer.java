package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

/**
 * Objet WL qui affiche une image : soit un fichier image, soit une image dessinee.
 */
public interface ImageContainer {

  /**
   * Chemin (fichier ou ressource) de l'image affichee, vide pour une image dessinee.
   */
  String getCheminImage();

  /**
   * Peintre de l'image dessinee de l'objet.
   *
   * @param nMode mode de dessin demande
   * @param bCreer vrai pour creer le peintre s'il n'existe pas encore
   * @return le peintre, ou null
   */
  ImagePainter getImagePeintre(int nMode, boolean bCreer);
}
