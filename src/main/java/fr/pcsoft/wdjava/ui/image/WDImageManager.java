package fr.pcsoft.wdjava.ui.image;

import java.io.File;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * Images designees par leur nom dans le code : fichier du projet associe a une ressource Android
 * ({@link WDProjet#getIdFichierAssocie(String)}), sinon fichier sur le disque.
 */
public final class WDImageManager {

  private WDImageManager() {
  }

  /**
   * Ressource Android de l'image, ou 0. Sans ressource pour le nom avec ses options "?...", la
   * ressource du nom seul est cherchee, puis sa variante a etats "_selector" si des options etaient
   * donnees.
   */
  public static int getIdRessource(Context context, String strImage) {
    WDProjet projet = WDProjet.getInstance();
    if (projet == null || strImage == null || strImage.isEmpty()) {
      return 0;
    }
    int nId = projet.getIdFichierAssocie(strImage);
    int nOptions = strImage.indexOf('?');
    if (nId <= 0 && nOptions >= 0) {
      nId = projet.getIdFichierAssocie(strImage.substring(0, nOptions));
      if (nId > 0) {
        String strNomRessource = context.getResources().getResourceEntryName(nId);
        int nIdSelecteur = context.getResources().getIdentifier(strNomRessource + "_selector", "drawable", context.getPackageName());
        if (nIdSelecteur != 0) {
          nId = nIdSelecteur;
        }
      }
    }
    return nId > 0 ? nId : 0;
  }

  /**
   * Image a afficher pour ce nom, ou null (nom vide ou image introuvable).
   */
  public static Drawable getDrawable(Context context, String strImage) {
    int nId = getIdRessource(context, strImage);
    if (nId != 0) {
      return context.getDrawable(nId);
    }
    if (strImage != null && !strImage.isEmpty() && new File(strImage).isFile()) {
      return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(strImage));
    }
    return null;
  }
}
