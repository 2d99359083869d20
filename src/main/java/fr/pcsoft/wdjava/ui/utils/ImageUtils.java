package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Transformations de bitmaps et noms de fichiers image.
 */
public final class ImageUtils {

  /** Miroir horizontal (gauche-droite) pour {@link #mirrorAndRotate}. */
  public static final int MIRROR_HORIZONTAL = 1;
  /** Miroir vertical (haut-bas) pour {@link #mirrorAndRotate}. */
  public static final int MIRROR_VERTICAL = 2;

  private ImageUtils() {
  }

  /**
   * Extension du nom de fichier du chemin, sans le point ; null s'il n'y en a pas. Avec
   * {@code flags & 1} le resultat est en minuscules.
   */
  public static String getExtension(String path, int flags) {
    if (path == null) {
      return null;
    }
    // Both separators count, so '/' and '\\' paths work alike.
    int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    int dot = path.lastIndexOf('.');
    // Returns null when the dot is before the name ("a.b/c"), starts it (".hidden"), or ends the
    // path ("img."). "dir/img.PNG" with flags 1 gives "png".
    if (dot <= slash + 1 || dot == path.length() - 1) {
      return null;
    }
    String ext = path.substring(dot + 1);
    return (flags & 1) != 0 ? ext.toLowerCase() : ext;
  }

  private static Bitmap transform(Bitmap src, Matrix matrix) {
    // createBitmap sizes the result to the transformed bounds, which is why a rotated image is
    // enclosed. true enables filtering.
    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
  }

  /**
   * Image retournee gauche-droite.
   */
  public static Bitmap mirrorHorizontally(Bitmap src) {
    Matrix m = new Matrix();
    m.setScale(-1, 1);
    return transform(src, m);
  }

  /**
   * Image retournee haut-bas.
   */
  public static Bitmap mirrorVertically(Bitmap src) {
    Matrix m = new Matrix();
    m.setScale(1, -1);
    return transform(src, m);
  }

  /**
   * Image tournee de l'angle donne (degres, sens horaire) ; l'image resultat englobe l'image
   * tournee. Un angle multiple de 360 rend l'image d'origine.
   */
  public static Bitmap rotate(Bitmap src, double degrees) {
    // 720 and -360 return src itself, not a copy. 360.5 does not.
    if (degrees % 360 == 0) {
      return src;
    }
    Matrix m = new Matrix();
    m.setRotate((float) degrees);
    return transform(src, m);
  }

  /**
   * Miroir ({@link #MIRROR_HORIZONTAL} et/ou {@link #MIRROR_VERTICAL}) puis rotation.
   */
  public static Bitmap mirrorAndRotate(Bitmap src, int mirror, double degrees) {
    Matrix m = new Matrix();
    // setScale then postRotate applies the mirror first, in the image's own axes, then the
    // rotation. Swapping them mirrors about rotated axes.
    m.setScale((mirror & MIRROR_HORIZONTAL) != 0 ? -1 : 1, (mirror & MIRROR_VERTICAL) != 0 ? -1 : 1);
    m.postRotate((float) degrees);
    return transform(src, m);
  }

  /**
   * Image mise a l'echelle de la densite cible (dpi) depuis la densite de l'image ; l'image est
   * rendue telle quelle si sa densite est inconnue ou deja la bonne.
   */
  public static Bitmap scaleToDensity(Bitmap src, int targetDensity) {
    int density = src.getDensity();
    if (targetDensity <= 0 || density <= 0 || density == targetDensity) {
      return src;
    }
    // A 320 dpi image going to 480 dpi gives scale 1.5, so 100x40 becomes 150x60. max(1, ...)
    // keeps each side at least 1 px on strong shrinking.
    float scale = (float) targetDensity / density;
    Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
        Math.max(1, Math.round(src.getHeight() * scale)), true);
    // Tagged with the target density, so a second call with the same target returns it unchanged.
    scaled.setDensity(targetDensity);
    return scaled;
  }

  /**
   * Copie modifiable de l'image (l'image elle-meme si elle l'est deja).
   */
  public static Bitmap toMutable(Bitmap src) {
    // A mutable input is returned as is, so changes reach the caller's bitmap.
    if (src.isMutable()) {
      return src;
    }
    // getConfig() can be null. ARGB_8888 is used then.
    Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
    return src.copy(config, true);
  }
}
