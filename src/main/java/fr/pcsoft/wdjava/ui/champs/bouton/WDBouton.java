/*
 * A button whose view is a plain Android Button, styled from the stored label, images, frames and
 * alignments. creerVue builds the bare widget. appliquerA runs after the base class and sets the
 * background, foreground image, text, text colour, font and gravity. The image setters refresh the
 * view through majVue. The style and frame setters only store their values, which take effect at
 * the next appliquerA. PROP_IMAGEFOND is read and written here, and every other property goes to
 * Champ.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.font.FontStyle;
import fr.pcsoft.wdjava.ui.image.WDImageManager;

/**
 * Bouton : un libelle (sa valeur), une image, une image de fond ou des cadres repos/enfonce ; le
 * clic execute son code ({@link #clicSurBoutonGauche()} apres {@link #activerEcouteurClic()}).
 */
public class WDBouton extends Champ {

  private String m_strImage = "";
  private String m_strImageFond = "";
  private WDCadre m_cadreEnfonce = null;
  private int m_nCouleurLibelle = -1;
  private int m_nLibelleHAlign = 1;
  private int m_nLibelleVAlign = 1;

  public WDBouton() {
    super();
  }

  /**
   * 3 : bouton d'annulation de sa fenetre (la touche retour le presse).
   */
  public void setTypeBouton(int nType) {
    // Type 3 reaches m_fenetre, so the button must already belong to its window when this is
    // called.
    if (nType == 3) {
      m_fenetre.setBoutonAnnulation(this);
    }
  }

  public void setTypeActionPredefinie(int nAction) {
  }

  public void setBoutonOnOff(boolean bOnOff) {
  }

  /**
   * 0 haut, 1 centre, 2 bas.
   */
  public void setLibelleVAlign(int nAlign) {
    m_nLibelleVAlign = nAlign;
  }

  /**
   * 0 gauche, 1 centre, 2 droite.
   */
  public void setLibelleHAlign(int nAlign) {
    m_nLibelleHAlign = nAlign;
  }

  /**
   * Image du bouton (vide : aucune), affichee au centre.
   */
  public void setImage(String strImage, int nMode, int nOption1, int nOption2, Object o1, Object o2, Object o3) {
    m_strImage = strImage;
    majVue();
  }

  public void setImageEtat(int nNbEtats) {
  }

  public void setImageFondEtat(int nNbEtats) {
  }

  /**
   * Style du libelle au repos : couleur et police.
   */
  public void setStyleLibelleRepos(int nCouleur, FontStyle police, int nOption, int nCouleurOmbre) {
    // The font is stored in the shared m_police field, which appliquerA applies to the Button.
    m_nCouleurLibelle = nCouleur;
    m_police = police;
  }

  public void setStyleLibelleSurvol(int nCouleur, FontStyle police, int nOption, int nCouleurOmbre) {
  }

  public void setStyleLibelleEnfonce(int nCouleur, FontStyle police, int nOption, int nCouleurOmbre) {
  }

  public void setCadreRepos(WDCadre cadre) {
    m_cadre = cadre;
  }

  public void setCadreSurvol(WDCadre cadre) {
  }

  public void setCadreEnfonce(WDCadre cadre) {
    m_cadreEnfonce = cadre;
  }

  /**
   * Image de fond (vide : les cadres font le fond).
   */
  public void setImageFond(String strImage, int nMode, int nOption1, int nOption2, int nOption3) {
    m_strImageFond = strImage;
    majVue();
  }

  public void setImageFond9Images(int[] tabModes, int nMargeGauche, int nMargeHaut, int nMargeDroite, int nMargeBas) {
  }

  @Override
  public View creerVue(Context context) {
    Button vue = new Button(context);
    // Padding and every minimum size are set to zero so that the Button takes exactly the size
    // ChampLayout gives it. Removing the state animator drops the press elevation effect, and the
    // label keeps its case.
    vue.setPadding(0, 0, 0, 0);
    vue.setMinWidth(0);
    vue.setMinHeight(0);
    vue.setMinimumWidth(0);
    vue.setMinimumHeight(0);
    vue.setAllCaps(false);
    vue.setStateListAnimator(null);
    return vue;
  }

  @Override
  public void appliquerA(View vue) {
    super.appliquerA(vue);
    Button bouton = (Button) vue;
    Context context = vue.getContext();
    Drawable fond = WDImageManager.getDrawable(context, m_strImageFond);
    // The frames form the background only when no background image is found and both the idle and
    // pressed frames are set. The pressed state is added first because StateListDrawable uses the
    // first matching entry, and the empty state set matches every state.
    if (fond == null && m_cadre != null && m_cadreEnfonce != null) {
      StateListDrawable etats = new StateListDrawable();
      etats.addState(new int[] {android.R.attr.state_pressed}, m_cadreEnfonce.creerFond(context, m_nCouleurFond));
      etats.addState(new int[0], m_cadre.creerFond(context, m_nCouleurFond));
      fond = etats;
    }
    // When there is no background, the Button keeps the one it already has.
    if (fond != null) {
      bouton.setBackground(fond);
    }
    Drawable image = WDImageManager.getDrawable(context, m_strImage);
    bouton.setForeground(image);
    bouton.setForegroundGravity(Gravity.CENTER);
    bouton.setText(m_strLibelle);
    // An explicit m_nCouleur takes priority over the idle label colour. If the result is -1, the
    // Button keeps its default text colour.
    int nCouleur = m_nCouleur != null ? m_nCouleur : m_nCouleurLibelle;
    if (nCouleur != -1) {
      bouton.setTextColor(ColorConverter.toArgb(nCouleur));
    }
    if (m_police != null) {
      m_police.applyTo(bouton);
    }
    // Example: HAlign 0 and VAlign 2 give START|BOTTOM. Any value other than 0 or 2 falls back to
    // centring on that axis.
    int nGravite = m_nLibelleHAlign == 0 ? Gravity.START : (m_nLibelleHAlign == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
    nGravite |= m_nLibelleVAlign == 0 ? Gravity.TOP : (m_nLibelleVAlign == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
    bouton.setGravity(nGravite);
  }

  @Override
  public WDObjet getProp(EWDPropriete prop) {
    if (prop == EWDPropriete.PROP_IMAGEFOND) {
      return new WDChaine(m_strImageFond);
    }
    return super.getProp(prop);
  }

  @Override
  public void setProp(EWDPropriete prop, WDObjet valeur) {
    if (prop == EWDPropriete.PROP_IMAGEFOND) {
      // Writing the property goes through setImageFond so the view is refreshed. The mode and
      // options are reset to 0.
      setImageFond(valeur.getString(), 0, 0, 0, 0);
    } else {
      super.setProp(prop, valeur);
    }
  }
}
