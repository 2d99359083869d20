package fr.pcsoft.wdjava.ui.menu;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Menu contextuel : affiché sur un appui long du champ qui l'utilise (zone répétée...), en
 * menu surgissant ou, en mode action bar, dans une barre d'action contextuelle.
 */
public class WDMenuContextuel extends WDMenu {
  private String m_strTitre = "";

  public void setTitreMenu(String strTitre) {
    m_strTitre = strTitre;
  }

  /**
   * Affiche le menu pour la vue ancre ; l'option choisie est exécutée.
   */
  public void afficher(View ancre) {
    if (isModeActionBar()) {
      ancre.startActionMode(new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
          // An empty title leaves the action mode's default title.
          if (m_strTitre.length() > 0) {
            mode.setTitle(m_strTitre);
          }
          remplirMenu(menu);
          return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
          // Nothing changes after creation, so this returns false: the menu is not updated.
          return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
          // The bar is closed before the option runs, whatever the option then does.
          mode.finish();
          // False when no option of this menu has the item's id.
          return selectionner(item.getItemId());
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
      });
      return;
    }
    final PopupMenu popup = new PopupMenu(ancre.getContext(), ancre);
    remplirMenu(popup.getMenu());
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        return selectionner(item.getItemId());
      }
    });
    popup.show();
  }
}
