package fr.pcsoft.wdjava.ui.image.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.io.ByteArrayInputStream;

/**
 * Drawables que la plateforme sait lire elle-meme (ressources XML, fichiers et octets d'image).
 */
public final class DrawableBuilder {

  private DrawableBuilder() {
  }

  /**
   * Drawable de la ressource de l'application, ou null si ce n'en est pas un.
   */
  public static Drawable decode(int resId) {
    // Only a missing resource gives null; other exceptions propagate.
    try {
      // A null theme is passed, so the drawable is built without one.
      return ApplicationManager.getInstance().getResources().getDrawable(resId, null);
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }

  /**
   * Drawable du fichier, ou null s'il n'est pas lisible.
   */
  public static Drawable decode(String path) {
    return Drawable.createFromPath(path);
  }

  /**
   * Drawable d'un contenu d'image, ou null s'il n'est pas lisible.
   */
  public static Drawable decode(byte[] data) {
    // The stream wraps the whole array; a null array fails before any decoding.
    return Drawable.createFromStream(new ByteArrayInputStream(data), null);
  }
}
