package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Ecouteur des evenements de l'activite d'une fenetre
 * ({@link fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre#ajouterEcouteurActivite}) ; chaque methode
 * ne fait rien par defaut.
 */
public class WDActivityListener {

  /**
   * Called after the activity's own onPause.
   */
  public void onPause(Activity activity) {
  }

  /**
   * L'activite se termine (fermeture de la fenetre).
   */
  public void onFinish(Activity activity) {
  }

  /**
   * Creation du menu d'options (action bar) ; true pour afficher le menu.
   */
  public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
    // False by default: this listener does not ask for the menu.
    return false;
  }

  /**
   * Choix d'une option du menu d'options ; true si l'option a ete traitee.
   */
  public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
    // False by default, so the next listener or the activity gets the item.
    return false;
  }
}
