/*
 * Holds the state of one menu option and copies it into an Android MenuItem through ajouterDans.
 * Most setters then call majVue, which tells the WDMenu given by setConteneurMenu that an option
 * changed. Each instance gets a unique id from a shared counter, and that id becomes the MenuItem
 * id. Selection runs selectionOptionMenu through executerTraitement, but only after
 * activerEcouteurSelectionMenu has been called.
 */
package fr.pcsoft.wdjava.ui.menu;

import java.util.concurrent.atomic.AtomicInteger;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.image.WDImageManager;

/**
 * Option d'un menu : libellé, image, visible, cochée, grisée ; l'évènement selectionOptionMenu
 * est exécuté quand l'utilisateur la choisit.
 */
public class WDOptionMenu extends Champ {
  /**
   * Starts at 1 and is shared by every instance, so getAndIncrement hands out a distinct id even
   * when options are built concurrently.
   */
  private static final AtomicInteger ms_nIdentifiantSuivant = new AtomicInteger(1);

  private final int m_nIdentifiant = ms_nIdentifiantSuivant.getAndIncrement();
  private final boolean m_bOptionMenuPrincipal;
  private WDMenu m_conteneur = null;
  private String m_strImage = "";
  private boolean m_bCochee = false;
  private int m_nNumero = 0;
  private boolean m_bAffichageDansActionBar = false;
  private int m_nIconePredefinie = -1;
  private boolean m_bEcouteSelection = false;

  public WDOptionMenu(boolean bForceInitDico) {
    this(bForceInitDico, false);
  }

  /**
   * @param bOptionMenuPrincipal option du menu principal de la fenêtre
   */
  public WDOptionMenu(boolean bForceInitDico, boolean bOptionMenuPrincipal) {
    m_bOptionMenuPrincipal = bOptionMenuPrincipal;
  }

  public void setConteneurMenu(WDMenu menu) {
    // Until this is set, majVue notifies nobody, so earlier changes reach the menu only when it is
    // next rebuilt.
    m_conteneur = menu;
  }

  /**
   * Etat : 0 actif, sinon grisé.
   */
  public void setEtat(int nEtat) {
    m_nEtat = nEtat;
    majVue();
  }

  /**
   * Image de l'option (fichier du projet).
   */
  public void setImage(String strImage) {
    m_strImage = strImage;
    majVue();
  }

  public void setVisible(boolean bVisible) {
    m_bVisible = bVisible;
    majVue();
  }

  public void setCochee(boolean bCochee) {
    m_bCochee = bCochee;
    majVue();
  }

  /**
   * Numéro d'ordre de l'option dans le menu.
   */
  public void setNumero(int nNumero) {
    // Unlike most setters, this one does not call majVue, so the new order shows only when the
    // menu is next rebuilt.
    m_nNumero = nNumero;
  }

  /**
   * Option montrée dans l'action bar (si le menu y est affiché).
   */
  public void setAffichageDansActionBar(boolean bAffichage) {
    m_bAffichageDansActionBar = bAffichage;
    majVue();
  }

  /**
   * Icône prédéfinie (-1 : aucune, l'image de l'option est utilisée).
   */
  public void setIconePredefinie(int nIcone) {
    // No majVue here either, so the icon changes at the next rebuild.
    m_nIconePredefinie = nIcone;
  }

  public void activerEcouteurSelectionMenu() {
    m_bEcouteSelection = true;
  }

  /**
   * Choix de l'option (redéfini par le code généré).
   */
  public void selectionOptionMenu() {
  }

  public int getIdentifiant() {
    return m_nIdentifiant;
  }

  public boolean isCochee() {
    return m_bCochee;
  }

  /**
   * Exécute le choix de l'option dans le contexte de sa fenêtre.
   */
  public void executerSelection() {
    // Without a prior activerEcouteurSelectionMenu call, selecting the option does nothing.
    if (!m_bEcouteSelection) {
      return;
    }
    executerTraitement("selectionOptionMenu", new Runnable() {
      @Override
      public void run() {
        selectionOptionMenu();
      }
    });
  }

  /**
   * Ajoute l'option, si elle est visible, au menu Android.
   */
  void ajouterDans(Menu menu, boolean bModeActionBar) {
    // An invisible option adds no item at all, rather than a hidden one.
    if (!m_bVisible) {
      return;
    }
    final MenuItem item = menu.add(Menu.NONE, m_nIdentifiant, m_nNumero, m_strLibelle);
    item.setEnabled(m_nEtat == 0);
    if (m_bCochee) {
      item.setCheckable(true);
      item.setChecked(true);
    }
    // A predefined icon wins. Otherwise the image name is resolved through the window's activity.
    // With no window or activity the result is 0, for example -1 with m_fenetre null gives 0, and
    // no icon is set.
    final int nIdImage = m_nIconePredefinie != -1 ? m_nIconePredefinie : m_fenetre != null && m_fenetre.getActivite() != null ? WDImageManager.getIdRessource(m_fenetre.getActivite(), m_strImage) : 0;
    if (nIdImage != 0) {
      item.setIcon(nIdImage);
    }
    // IF_ROOM applies only when the menu is in action bar mode and the option asks for it.
    item.setShowAsAction(bModeActionBar && m_bAffichageDansActionBar ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
  }

  @Override
  protected void majVue() {
    if (m_conteneur != null) {
      m_conteneur.surModificationOption();
    }
  }

  @Override
  public View creerVue(Context context) {
    // The option has no view of its own and appears only as a MenuItem.
    return null;
  }
}
