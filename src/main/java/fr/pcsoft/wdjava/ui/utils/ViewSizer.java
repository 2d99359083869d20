package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Taille d'une vue dans son conteneur.
 */
public final class ViewSizer {

  private ViewSizer() {
  }

  /**
   * Donne a la vue la taille largeur x hauteur (px) dans ses parametres de disposition.
   */
  public static void setSize(View vue, int largeur, int hauteur) {
    ViewGroup.LayoutParams params = vue.getLayoutParams();
    if (params == null) {
      vue.setLayoutParams(new ViewGroup.LayoutParams(largeur, hauteur));
    } else {
      // Values are stored as given, so MATCH_PARENT or WRAP_CONTENT pass through too.
      params.width = largeur;
      params.height = hauteur;
      // Set again after editing the fields so the view requests a new layout.
      vue.setLayoutParams(params);
    }
  }
}
