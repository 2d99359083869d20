/*
 * Places each child view at the absolute position given by its ChampLayoutParams, and can shift or
 * stretch anchored children by the difference between the container's real size and the design
 * size set through setTailleConception. onMeasure settles the container size and gives each child
 * an exact size taken from getRect. onLayout calls getRect again with the final bounds and places
 * each child at its measured size. Both passes skip GONE children.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Conteneur a positionnement absolu des champs d'une fenetre (ou d'un conteneur). Chaque fils est
 * place par ses {@link ChampLayoutParams} ; l'ancrage deplace ou etire le fils de l'ecart entre la
 * taille reelle du conteneur et sa taille de conception.
 */
public class ChampLayout extends ViewGroup {

  private int m_nLargeurConception = -1;
  private int m_nHauteurConception = -1;

  public ChampLayout(Context context) {
    super(context);
  }

  /**
   * Taille du conteneur a la conception, en pixels (base de l'ancrage) ; -1 : pas d'ancrage.
   */
  public void setTailleConception(int nLargeur, int nHauteur) {
    m_nLargeurConception = nLargeur;
    m_nHauteurConception = nHauteur;
    requestLayout();
  }

  /**
   * A design size below zero turns anchoring off on that axis, so the difference is 0 and children
   * keep their design geometry.
   */
  private int ecartLargeur(int nLargeur) {
    return m_nLargeurConception < 0 ? 0 : nLargeur - m_nLargeurConception;
  }

  private int ecartHauteur(int nHauteur) {
    return m_nHauteurConception < 0 ? 0 : nHauteur - m_nHauteurConception;
  }

  /** Rectangle du fils {x, y, largeur, hauteur} dans un conteneur de cette taille. */
  private int[] getRect(ChampLayoutParams lp, int nLargeur, int nHauteur) {
    // Example: design width 300, real width 360, so dx is 60. A child at x 20 with width 100 and
    // ANCRAGE_DROITE|ANCRAGE_LARGEUR ends up at x 80 with width 160.
    int dx = ecartLargeur(nLargeur);
    int dy = ecartHauteur(nHauteur);
    int x = lp.x;
    int y = lp.y;
    int l = lp.width;
    int h = lp.height;
    if ((lp.ancrage & ChampLayoutParams.ANCRAGE_DROITE) != 0) {
      x += dx;
    }
    if ((lp.ancrage & ChampLayoutParams.ANCRAGE_BAS) != 0) {
      y += dy;
    }
    // Only sizes of zero or more are stretched, so negative WRAP_CONTENT or MATCH_PARENT values
    // pass through unchanged. Math.max stops a shrinking container from making a size negative:
    // width 50 with dx -80 gives 0.
    if (l >= 0 && (lp.ancrage & ChampLayoutParams.ANCRAGE_LARGEUR) != 0) {
      l = Math.max(0, l + dx);
    }
    if (h >= 0 && (lp.ancrage & ChampLayoutParams.ANCRAGE_HAUTEUR) != 0) {
      h = Math.max(0, h + dy);
    }
    return new int[] {x, y, l, h};
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With an UNSPECIFIED spec the design size is used, and -1 is clamped to 0. EXACTLY and
    // AT_MOST both take the size carried by the spec.
    int nLargeur = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        ? Math.max(0, m_nLargeurConception) : MeasureSpec.getSize(widthMeasureSpec);
    int nHauteur = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
        ? Math.max(0, m_nHauteurConception) : MeasureSpec.getSize(heightMeasureSpec);
    for (int i = 0; i < getChildCount(); i++) {
      View fils = getChildAt(i);
      if (fils.getVisibility() == GONE) {
        continue;
      }
      int[] r = getRect((ChampLayoutParams) fils.getLayoutParams(), nLargeur, nHauteur);
      // A negative width or height from getRect becomes UNSPECIFIED, so the child chooses its own
      // size on that axis.
      fils.measure(r[2] >= 0 ? MeasureSpec.makeMeasureSpec(r[2], MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
          r[3] >= 0 ? MeasureSpec.makeMeasureSpec(r[3], MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
    setMeasuredDimension(nLargeur, nHauteur);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View fils = getChildAt(i);
      if (fils.getVisibility() == GONE) {
        continue;
      }
      // The rect is computed from the laid-out bounds rather than the measured ones, so anchoring
      // follows the final size. Width and height come from the measure pass.
      int[] rect = getRect((ChampLayoutParams) fils.getLayoutParams(), r - l, b - t);
      fils.layout(rect[0], rect[1], rect[0] + fils.getMeasuredWidth(), rect[1] + fils.getMeasuredHeight());
    }
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof ChampLayoutParams;
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return new ChampLayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // Foreign params keep only their width and height, so the child is placed at 0,0 with no
    // anchoring.
    return new ChampLayoutParams(0, 0, p.width, p.height);
  }
}
