package fr.pcsoft.wdjava.ui.cadre;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.image.WDImageManager;

/**
 * Cadre d'un champ : un fond de couleur avec une bordure, ou une image de fond. Il devient le fond
 * (background) de la vue du champ, ou la vue le dessine elle-meme ({@link FramePainter}).
 */
public class WDCadre implements FramePainter {

  private final int m_nCouleurBordure;
  private final int m_nCouleurFond;
  private final int m_nEpaisseurBordure;
  private final String m_strImage;
  /** Couleur de fond ARGB donnee par {@link #setBackgroundColor} (null : celle du cadre). */
  private Integer m_nFondArgb = null;
  /** Fond dessine par {@link #paint}. */
  private Drawable m_fond = null;

  /** Cadre de couleur ; -1 : pas de couleur (transparent). */
  WDCadre(int nCouleurBordure, int nCouleurFond, int nEpaisseurBordure) {
    m_nCouleurBordure = nCouleurBordure;
    m_nCouleurFond = nCouleurFond;
    m_nEpaisseurBordure = nEpaisseurBordure;
    // A null image marks a colour frame; creerFond tests it.
    m_strImage = null;
  }

  /** Cadre image. */
  WDCadre(String strImage) {
    // Colours of -1 and a width of 0: an image frame has no fill or border of its own.
    m_nCouleurBordure = -1;
    m_nCouleurFond = -1;
    m_nEpaisseurBordure = 0;
    m_strImage = strImage;
  }

  /**
   * Couleur de fond WL du cadre (-1 : aucune).
   */
  public int getCouleurFond() {
    return m_nCouleurFond;
  }

  /**
   * Fond de la vue : l'image du cadre, ou un rectangle de la couleur de fond (nCouleurFond si elle
   * n'est pas null, sinon celle du cadre) entoure de la bordure.
   */
  public Drawable creerFond(Context context, Integer nCouleurFond) {
    if (m_strImage != null) {
      return WDImageManager.getDrawable(context, m_strImage);
    }
    // A colour passed in (the field's own) overrides the frame's.
    int nFond = nCouleurFond != null ? nCouleurFond : m_nCouleurFond;
    GradientDrawable fond = new GradientDrawable();
    // The ARGB colour from setBackgroundColor applies only when no WL colour is passed; -1 gives
    // transparent (0).
    fond.setColor(nCouleurFond == null && m_nFondArgb != null ? m_nFondArgb : (nFond == -1 ? 0 : ColorConverter.toArgb(nFond)));
    // No border when the width is 0 or the border colour is -1.
    if (m_nEpaisseurBordure > 0 && m_nCouleurBordure != -1) {
      float fDensite = context.getResources().getDisplayMetrics().density;
      // Width in units scaled by density, at least 1 px, e.g. 1 unit at density 0.75 gives 1 px.
      fond.setStroke(Math.max(1, Math.round(m_nEpaisseurBordure * fDensite)), ColorConverter.toArgb(m_nCouleurBordure));
    }
    return fond;
  }

  @Override
  public void paint(Canvas canvas, View vue, Rect limites) {
    // Built on first paint and reused until setBackgroundColor or release drops it.
    if (m_fond == null) {
      m_fond = creerFond(vue.getContext(), null);
    }
    if (m_fond != null) {
      if (limites != null) {
        m_fond.setBounds(limites);
      } else {
        m_fond.setBounds(0, 0, vue.getWidth(), vue.getHeight());
      }
      m_fond.draw(canvas);
    }
  }

  @Override
  public void setBackgroundColor(int nCouleur) {
    m_nFondArgb = nCouleur;
    // Dropped so the next paint rebuilds it with the new colour.
    m_fond = null;
  }

  @Override
  public void release() {
    m_fond = null;
  }
}
