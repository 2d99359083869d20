package fr.pcsoft.wdjava.ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.image.WDImageManager;

/**
 * Action bar d'une fenêtre : l'ActionBar de son activité (couleurs, image de fond, bouton gauche).
 * Le bouton gauche (bouton "retour" de l'action bar) ferme la fenêtre.
 */
public class WDActionBar extends Champ {
  private boolean m_bBoutonGaucheVisible = false;
  private int m_nTypeBoutonGauche = 0;
  private String m_strLibelleBoutonGauche = "";
  private boolean m_bBoutonDroitVisible = false;
  private int m_nTypeBoutonDroit = 0;
  private String m_strLibelleBoutonDroit = "";
  private int m_nCouleurTexte = 0;
  private boolean m_bOmbre = false;
  private String m_strImageFond = "";
  private int m_nCouleurBarreNavigation = 0;
  private int m_nCouleurBarreNavigationSecondaire = 0;

  /**
   * Registered with the window in setFenetre; closes the window on the up button.
   */
  private final WDActivityListener m_ecouteur = new WDActivityListener() {
    @Override
    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
      // Only the home (up) item is handled, only while this bar is the window's action bar and its
      // left button is shown; otherwise the item goes to the next listener.
      if (item.getItemId() != android.R.id.home || m_fenetre.getActionBar() != WDActionBar.this || !m_bBoutonGaucheVisible) {
        return false;
      }
      m_fenetre.fermer();
      return true;
    }
  };

  @Override
  public void setFenetre(WDFenetre fenetre) {
    super.setFenetre(fenetre);
    fenetre.ajouterEcouteurActivite(m_ecouteur);
  }

  /**
   * Bouton gauche : visible, type, libellé et bulle.
   */
  public void setParamBoutonGauche(boolean bVisible, int nType, String strLibelle, String strBulle) {
    // Only visibility is applied by majVue; type and label are stored, and the tooltip is not
    // kept.
    m_bBoutonGaucheVisible = bVisible;
    m_nTypeBoutonGauche = nType;
    m_strLibelleBoutonGauche = strLibelle;
  }

  /**
   * Bouton droit : visible, type, libellé et bulle.
   */
  public void setParamBoutonDroit(boolean bVisible, int nType, String strLibelle, String strBulle) {
    // Right button settings are stored; majVue does not apply them.
    m_bBoutonDroitVisible = bVisible;
    m_nTypeBoutonDroit = nType;
    m_strLibelleBoutonDroit = strLibelle;
  }

  /**
   * Couleurs WL du texte et du fond de l'action bar, ombre sous la barre.
   */
  public void setStyleActionBar(int nCouleurTexte, int nCouleurFond, boolean bOmbre) {
    m_nCouleurTexte = nCouleurTexte;
    // m_nCouleurFond is the WL colour field from Champ; majVue converts it to ARGB.
    m_nCouleurFond = nCouleurFond;
    m_bOmbre = bOmbre;
  }

  /**
   * Image de fond (fichier du projet, "" : aucune).
   */
  public void setImageFond(String strImage) {
    m_strImageFond = strImage;
  }

  /**
   * Navigation bar colours, stored only.
   */
  public void setStyleBarreNavigation(int nCouleur, int nCouleurSecondaire) {
    m_nCouleurBarreNavigation = nCouleur;
    m_nCouleurBarreNavigationSecondaire = nCouleurSecondaire;
  }

  /**
   * Applique l'action bar à l'activité de la fenêtre.
   */
  @Override
  protected void majVue() {
    // No window, no activity or no ActionBar (a theme without one): nothing to apply.
    final Activity activite = m_fenetre != null ? m_fenetre.getActivite() : null;
    final ActionBar actionBar = activite != null ? activite.getActionBar() : null;
    if (actionBar == null) {
      return;
    }
    actionBar.setDisplayHomeAsUpEnabled(m_bBoutonGaucheVisible);
    final Drawable imageFond = WDImageManager.getDrawable(activite, m_strImageFond);
    // The background image wins over the colour; with neither, the bar keeps its current
    // background.
    if (imageFond != null) {
      actionBar.setBackgroundDrawable(imageFond);
    } else if (m_nCouleurFond != null) {
      actionBar.setBackgroundDrawable(new ColorDrawable(ColorConverter.toArgb(m_nCouleurFond)));
    }
    // The shadow is an elevation of 4 units, e.g. 8 px at density 2.0.
    actionBar.setElevation(m_bOmbre ? versPixels(activite, 4) : 0);
  }

  @Override
  public View creerVue(Context context) {
    // No view of its own: it drives the activity's ActionBar instead.
    return null;
  }
}
