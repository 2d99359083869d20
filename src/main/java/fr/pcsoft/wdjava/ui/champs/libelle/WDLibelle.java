package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.font.FontStyle;

/**
 * Champ libelle : un texte (sa valeur est son libelle), affiche selon son type (texte, date,
 * heure) et son masque.
 */
public class WDLibelle extends Champ {

  private static final int TYPE_DATE = 2;
  private static final int TYPE_HEURE = 3;
  private static final String MASQUE_SYSTEME = "UseSystemMask";

  private int m_nTypeSaisie = 0;
  private String m_strMasque = "";
  private int m_nCadrageHorizontal = 0;
  private int m_nCadrageVertical = 0;
  private int m_nEllipse = 0;
  private int m_nCouleurStyle = -1;
  private boolean m_bMiseABlancSiZero = false;

  public WDLibelle() {
    super();
  }

  /**
   * Type de la valeur : 0 texte, 2 date, 3 heure...
   */
  public void setTypeSaisie(int nType) {
    m_nTypeSaisie = nType;
  }

  public void setMasqueSaisie(WDChaineU masque) {
    m_strMasque = masque.getString();
  }

  public void setFormatMemorise(String strFormat) {
  }

  /**
   * 0 gauche, 1 centre, 2 droite.
   */
  public void setCadrageHorizontal(int nCadrage) {
    m_nCadrageHorizontal = nCadrage;
  }

  /**
   * 0 haut, 1 centre, 2 bas.
   */
  public void setCadrageVertical(int nCadrage) {
    m_nCadrageVertical = nCadrage;
  }

  /**
   * 0 : pas d'ellipse ; sinon le texte trop long finit par "...".
   */
  public void setEllipse(int nEllipse) {
    m_nEllipse = nEllipse;
  }

  /**
   * Style du texte : couleur, couleur de fond, police.
   */
  public void setStyleLibelle(int nCouleur, int nCouleurFond, FontStyle police, int nOption1, int nOption2, int nCouleurOmbre, int nOption3) {
    m_nCouleurStyle = nCouleur;
    m_police = police;
    // -1 keeps the current background colour.
    if (nCouleurFond != -1) {
      m_nCouleurFond = nCouleurFond;
    }
  }

  /**
   * Une valeur numerique nulle s'affiche vide.
   */
  public void setMiseABlancSiZero(boolean bMiseABlanc) {
    m_bMiseABlancSiZero = bMiseABlanc;
  }

  @Override
  protected void setValeurChamp(WDObjet valeur) {
    // Blanking applies only to values that are not strings and only outside the date and time
    // types. A numeric 0 shows "", a string "0" shows "0", and a date or time of 0 is shown as is.
    if (m_bMiseABlancSiZero && !valeur.isChaine() && m_nTypeSaisie != TYPE_DATE && m_nTypeSaisie != TYPE_HEURE && valeur.getDouble() == 0) {
      setLibelle("");
    } else {
      setLibelle(valeur.getString());
    }
  }

  /**
   * Texte affiche : la valeur mise en forme par le masque pour une date ou une heure.
   */
  protected String getTexteAffiche() {
    String strMasque = m_strMasque;
    if (m_nTypeSaisie == TYPE_DATE) {
      // An empty mask or the system-mask keyword uses the project date format, or JJ/MM/AAAA when
      // there is no project.
      if (strMasque.isEmpty() || MASQUE_SYSTEME.equalsIgnoreCase(strMasque)) {
        WDProjet projet = WDProjet.getInstance();
        strMasque = projet != null ? projet.getFormatMasqueDate() : "JJ/MM/AAAA";
      }
      // A date is stored as AAAAMMJJ: year at offset 0, month at 4, day at 6.
      return appliquerMasque(m_strLibelle, strMasque, new String[] {"AAAA", "MM", "JJ"}, new int[] {0, 4, 6});
    }
    if (m_nTypeSaisie == TYPE_HEURE) {
      // A time is stored as HHMMSS; here MM means minutes. With an empty mask the value is shown
      // as is.
      return appliquerMasque(m_strLibelle, strMasque, new String[] {"HH", "MM", "SS"}, new int[] {0, 2, 4});
    }
    return m_strLibelle;
  }

  /**
   * Remplace dans le masque chaque marqueur par les chiffres de la valeur memorisee (AAAAMMJJ ou
   * HHMMSS) ; une valeur qui n'a pas cette forme est affichee telle quelle.
   */
  private static String appliquerMasque(String strValeur, String strMasque, String[] tabMarqueurs, int[] tabPositions) {
    // The value must start with at least 8 digits for a date (6 + 2) or 6 for a time (4 + 2); any
    // further digits are ignored.
    if (strMasque.isEmpty() || !strValeur.matches("\\d{" + (tabPositions[2] + tabMarqueurs[2].length()) + "}\\d*")) {
      return strValeur;
    }
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (i < strMasque.length()) {
      boolean bMarqueur = false;
      for (int m = 0; m < tabMarqueurs.length; m++) {
        // Markers match case-insensitively, and the first one in array order wins. Example:
        // "143005" with mask "HH:MM" gives "14:30".
        if (strMasque.regionMatches(true, i, tabMarqueurs[m], 0, tabMarqueurs[m].length())) {
          sb.append(strValeur, tabPositions[m], tabPositions[m] + tabMarqueurs[m].length());
          i += tabMarqueurs[m].length();
          bMarqueur = true;
          break;
        }
      }
      if (!bMarqueur) {
        // Any other mask character is copied unchanged.
        sb.append(strMasque.charAt(i++));
      }
    }
    return sb.toString();
  }

  @Override
  public View creerVue(Context context) {
    TextView vue = new TextView(context);
    // Removes the extra font padding above and below, so the text is placed by its glyphs.
    vue.setIncludeFontPadding(false);
    return vue;
  }

  @Override
  public void appliquerA(View vue) {
    super.appliquerA(vue);
    TextView texte = (TextView) vue;
    texte.setText(getTexteAffiche());
    // Colour priority: the field's own colour, then the style colour, then the window's automatic
    // text colour. -1 means none and leaves the TextView default.
    int nCouleur = m_nCouleur != null ? m_nCouleur : m_nCouleurStyle;
    if (nCouleur == -1 && m_fenetre != null) {
      nCouleur = m_fenetre.getCouleurTexteAutomatique();
    }
    if (nCouleur != -1) {
      texte.setTextColor(ColorConverter.toArgb(nCouleur));
    }
    if (m_police != null) {
      m_police.applyTo(texte);
    }
    // Alignment codes other than 1 and 2 fall back to start and top.
    int nGravite = m_nCadrageHorizontal == 1 ? Gravity.CENTER_HORIZONTAL : (m_nCadrageHorizontal == 2 ? Gravity.END : Gravity.START);
    nGravite |= m_nCadrageVertical == 1 ? Gravity.CENTER_VERTICAL : (m_nCadrageVertical == 2 ? Gravity.BOTTOM : Gravity.TOP);
    texte.setGravity(nGravite);
    if (m_nEllipse != 0) {
      // The ellipsis forces a single line; long text is cut at the end.
      texte.setSingleLine(true);
      texte.setEllipsize(TextUtils.TruncateAt.END);
    }
  }
}
