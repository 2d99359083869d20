package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * Images designees par leur nom dans le code : fichiers du projet associes a une ressource
 * Android ({@link WDProjet#getIdFichierAssocie(String)}).
 */
public final class WDImageManager {

  private WDImageManager() {
  }

  /**
   * Ressource Android de l'image, ou 0 (nom vide ou image inconnue du projet).
   */
  public static int getIdRessource(Context context, String strImage) {
    WDProjet projet = WDProjet.getInstance();
    // No project, or a null or empty name, yields 0 without a lookup.
    if (projet == null || strImage == null || strImage.isEmpty()) {
      return 0;
    }
    int nId = projet.getIdFichierAssocie(strImage);
    // Any non-positive id is reported as 0, so callers only test against 0.
    return nId > 0 ? nId : 0;
  }

  /**
   * Image a afficher pour ce nom, ou null.
   */
  public static Drawable getDrawable(Context context, String strImage) {
    int nId = getIdRessource(context, strImage);
    return nId != 0 ? context.getDrawable(nId) : null;
  }
}
