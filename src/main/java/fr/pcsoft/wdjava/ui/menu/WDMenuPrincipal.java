package fr.pcsoft.wdjava.ui.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Menu principal d'une fenêtre : ses options forment le menu d'options de l'activité (dans
 * l'action bar pour celles qui y sont affichées).
 */
public class WDMenuPrincipal extends WDMenu {
  private final WDActivityListener m_ecouteur = new WDActivityListener() {
    @Override
    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
      // A main menu that has been replaced on its window contributes no items.
      if (!isMenuDeLaFenetre()) {
        return false;
      }
      remplirMenu(menu);
      return true;
    }

    @Override
    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
      return isMenuDeLaFenetre() && selectionner(item.getItemId());
    }
  };

  @Override
  public void setFenetre(WDFenetre fenetre) {
    super.setFenetre(fenetre);
    // Registered on the window so that the activity's menu callbacks reach this menu.
    fenetre.ajouterEcouteurActivite(m_ecouteur);
  }

  /**
   * Vrai si ce menu est le menu principal actuel de sa fenêtre (une fenêtre rouverte crée un
   * nouveau menu).
   */
  private boolean isMenuDeLaFenetre() {
    // A stale menu unregisters itself once the window has another main menu; while the window has
    // none, it stays registered.
    if (m_fenetre.getMenuPrincipal() == this) {
      return true;
    }
    if (m_fenetre.getMenuPrincipal() != null) {
      m_fenetre.supprimerEcouteurActivite(m_ecouteur);
    }
    return false;
  }

  @Override
  protected void surModificationOption() {
    if (m_fenetre != null && m_fenetre.getActivite() != null) {
      // Asks the activity to create its options menu again, so option changes show up.
      m_fenetre.getActivite().invalidateOptionsMenu();
    }
  }
}
