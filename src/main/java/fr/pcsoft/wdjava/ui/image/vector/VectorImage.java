package fr.pcsoft.wdjava.ui.image.vector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.ui.image.drawable.DrawableBuilder;

/**
 * Image vectorielle. Les images vectorielles du projet sont des ressources vectorielles de
 * l'application ({@link VectorDrawable}) ; un fichier vectoriel sur disque demande le lecteur SVG
 * (ui.svg), qui n'est pas dans ce runtime : {@link #fromPath} et {@link #decodeDrawable(byte[])}
 * rendent alors null et l'appelant essaie les autres lecteurs.
 */
public final class VectorImage {

  private final Drawable drawable;

  private VectorImage(Drawable drawable) {
    this.drawable = drawable;
  }

  /**
   * Image vectorielle de la ressource, ou null si la ressource n'est pas vectorielle.
   */
  private static VectorImage fromResource(int resId) {
    // A non-positive id is treated as no resource and skips the lookup.
    Drawable d = resId > 0 ? DrawableBuilder.decode(resId) : null;
    // Any drawable that is not a VectorDrawable yields null, letting the caller fall back to other
    // readers.
    return d instanceof VectorDrawable ? new VectorImage(d) : null;
  }

  /**
   * Image vectorielle designee par un chemin de ressource, ou null.
   */
  public static VectorImage fromPath(String path) {
    // The id found for the path goes through the same checks as a direct id.
    return fromResource(ResourceManager.findResourceId(path));
  }

  /**
   * Drawable vectoriel de la ressource, ou null.
   */
  public static Drawable decodeDrawable(int resId) {
    VectorImage image = fromResource(resId);
    return image != null ? toDrawable(image) : null;
  }

  /**
   * Drawable vectoriel d'un contenu de fichier : null (lecteur SVG absent).
   */
  public static Drawable decodeDrawable(byte[] data) {
    return null;
  }

  /**
   * Rendu de la ressource vectorielle a la taille donnee (taille propre si elle est <= 0), ou null.
   */
  public static Bitmap renderBitmap(int resId, int width, int height) {
    VectorImage image = fromResource(resId);
    return image != null ? toBitmap(image, width, height) : null;
  }

  /**
   * Rendu du chemin vectoriel a la taille donnee, ou null.
   */
  public static Bitmap renderBitmap(String path, int width, int height) {
    VectorImage image = fromPath(path);
    return image != null ? toBitmap(image, width, height) : null;
  }

  /**
   * Rendu de l'image a la taille donnee (taille propre si elle est <= 0).
   */
  public static Bitmap toBitmap(VectorImage image, int width, int height) {
    // If either size is not positive, both come from the intrinsic size. max(1, …) covers a
    // drawable that reports -1 or 0, since createBitmap rejects non-positive sizes.
    if (width <= 0 || height <= 0) {
      width = Math.max(1, image.drawable.getIntrinsicWidth());
      height = Math.max(1, image.drawable.getIntrinsicHeight());
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // Drawn through a mutated copy, so setting its bounds leaves the drawable held by this image
    // unchanged.
    Drawable d = image.drawable.getConstantState().newDrawable().mutate();
    d.setBounds(0, 0, width, height);
    d.draw(new Canvas(bitmap));
    return bitmap;
  }

  /**
   * Drawable de l'image a sa taille propre.
   */
  public static Drawable toDrawable(VectorImage image) {
    // Returns the held instance itself; bounds or state set on it by the caller affect this image.
    return image.drawable;
  }

  /**
   * Taille propre de l'image en pixels de l'ecran (la densite est celle des ressources).
   */
  public RectF getBounds(float dpi) {
    return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
  }

  /**
   * Drawable de l'image a la taille donnee.
   */
  public Drawable createDrawable(int width, int height) {
    // Same copy as in toBitmap, so each call gets its own bounds.
    Drawable d = drawable.getConstantState().newDrawable().mutate();
    d.setBounds(0, 0, width, height);
    return d;
  }
}
