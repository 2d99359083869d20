package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tailles des vues.
 */
public final class ViewUtils {

  private ViewUtils() {
  }

  /**
   * Largeur de la vue : sa largeur affichee, sinon la largeur fixe de ses parametres de placement,
   * sinon sa largeur mesuree (0 si elle n'est pas connue).
   */
  public static int getViewWidth(View view) {
    // 0 until the view has been laid out.
    if (view.getWidth() > 0) {
      return view.getWidth();
    }
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    // > 0 skips MATCH_PARENT (-1) and WRAP_CONTENT (-2), which are not sizes.
    if (lp != null && lp.width > 0) {
      return lp.width;
    }
    // 0 before the first measure pass.
    return view.getMeasuredWidth();
  }

  /**
   * Hauteur de la vue, comme {@link #getViewWidth(View)}.
   */
  public static int getViewHeight(View view) {
    if (view.getHeight() > 0) {
      return view.getHeight();
    }
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp != null && lp.height > 0) {
      return lp.height;
    }
    return view.getMeasuredHeight();
  }
}
