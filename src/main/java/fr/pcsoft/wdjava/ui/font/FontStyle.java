package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Police d'un champ : nom, taille et attributs (gras, italique, souligne, barre), appliquee a un
 * Paint ou a un TextView.
 */
public class FontStyle {

  public static final int GRAS = 1;
  public static final int ITALIQUE = 2;
  public static final int SOULIGNE = 4;
  public static final int BARRE = 8;

  private final String m_strNom;
  private final double m_dTaille;
  private final int m_nStyle;

  /**
   * @param strNom nom de la police ("Roboto", "Arial"...)
   * @param dTaille taille : negative en points, positive en pixels de l'ecran de reference, 0 :
   *        celle de la vue
   * @param nStyle combinaison de GRAS, ITALIQUE, SOULIGNE, BARRE
   */
  public FontStyle(String strNom, double dTaille, int nStyle) {
    m_strNom = strNom;
    m_dTaille = dTaille;
    m_nStyle = nStyle;
  }

  public boolean isGras() {
    return (m_nStyle & GRAS) != 0;
  }

  /**
   * La meme police, en gras ou non.
   */
  public FontStyle avecGras(boolean bGras) {
    // Returns a new instance; this one is never modified.
    return new FontStyle(m_strNom, m_dTaille, bGras ? (m_nStyle | GRAS) : (m_nStyle & ~GRAS));
  }

  /**
   * Taille en unites de l'ecran de reference (160 dpi, une unite = 1 dp) : un point vaut 160/72
   * d'unite.
   */
  public float getTailleUnites() {
    // Negative means points: -12 gives 12 * 160 / 72 ≈ 26.67 units. A positive size is already in
    // units.
    return m_dTaille < 0 ? (float) (-m_dTaille * 160.0 / 72.0) : (float) m_dTaille;
  }

  private Typeface getTypeface() {
    int nStyle = Typeface.NORMAL;
    // GRAS and ITALIQUE map onto Typeface flags; underline and strike-through are applied
    // separately as paint flags.
    if ((m_nStyle & GRAS) != 0) {
      nStyle |= Typeface.BOLD;
    }
    if ((m_nStyle & ITALIQUE) != 0) {
      nStyle |= Typeface.ITALIC;
    }
    return Typeface.create(m_strNom, nStyle);
  }

  /**
   * Applique la police a un Paint (taille en pixels a la densite de l'ecran).
   */
  public void applyTo(Paint paint) {
    paint.setTypeface(getTypeface());
    // Size 0 keeps the size already set on the target.
    if (m_dTaille != 0) {
      // Units are scaled to pixels by the system display density: 26.67 units at density 2 gives
      // about 53.3 px.
      paint.setTextSize(getTailleUnites() * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
    paint.setUnderlineText((m_nStyle & SOULIGNE) != 0);
    paint.setStrikeThruText((m_nStyle & BARRE) != 0);
  }

  /**
   * Applique la police au texte d'une vue.
   */
  public void applyTo(TextView vue) {
    vue.setTypeface(getTypeface());
    if (m_dTaille != 0) {
      vue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTailleUnites());
    }
    // Both flags are cleared first so an underline or strike-through from a previous font does not
    // remain; other paint flags are kept.
    int nFlags = vue.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    if ((m_nStyle & SOULIGNE) != 0) {
      nFlags |= Paint.UNDERLINE_TEXT_FLAG;
    }
    if ((m_nStyle & BARRE) != 0) {
      nFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
    }
    vue.setPaintFlags(nFlags);
  }
}
