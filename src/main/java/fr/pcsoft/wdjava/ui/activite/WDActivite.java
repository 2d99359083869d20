package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activite d'une fenetre : a sa creation elle construit et affiche la fenetre ; sa fin ferme la
 * fenetre. Ses evenements sont transmis aux ecouteurs de la fenetre.
 */
public abstract class WDActivite extends Activity implements ActivityHost {

  /**
   * Fenetre affichee par l'activite.
   */
  protected abstract WDFenetre getFenetre();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Suivi des activites (activite en cours) avant que celle-ci ne soit creee.
    ApplicationManager.getInstance().getContext();
    super.onCreate(savedInstanceState);
    // The window is built after super.onCreate, once the activity can take a content view.
    getFenetre().ouvrirDans(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Listeners hear about the pause after the activity's own onPause.
    for (WDActivityListener ecouteur : getFenetre().getEcouteursActivite()) {
      ecouteur.onPause(this);
    }
  }

  @Override
  public void finish() {
    WDFenetre fenetre = getFenetre();
    // Only when this activity still shows the window; any other activity tied to the same window
    // leaves it alone.
    if (fenetre.getActivite() == this) {
      for (WDActivityListener ecouteur : fenetre.getEcouteursActivite()) {
        ecouteur.onFinish(this);
      }
      // Both finish() and onDestroy() can call surFermeture for the same activity.
      fenetre.surFermeture();
    }
    super.finish();
  }

  @Override
  protected void onDestroy() {
    WDFenetre fenetre = getFenetre();
    if (fenetre.getActivite() == this) {
      fenetre.surFermeture();
    }
    super.onDestroy();
  }

  /**
   * La touche retour presse le bouton d'annulation de la fenetre s'il y en a un.
   */
  @Override
  public void onBackPressed() {
    Champ annulation = getFenetre().getBoutonAnnulation();
    if (annulation == null) {
      // No cancel button: default back behaviour.
      super.onBackPressed();
    } else {
      annulation.getCompPrincipal().performClick();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean bAffiche = false;
    for (WDActivityListener ecouteur : getFenetre().getEcouteursActivite()) {
      // Every listener is asked, with no short-circuit, so each can add its items; the menu shows
      // if any returns true.
      bAffiche |= ecouteur.onCreateOptionsMenu(this, menu);
    }
    return bAffiche;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    for (WDActivityListener ecouteur : getFenetre().getEcouteursActivite()) {
      // The first listener that handles the item stops the loop.
      if (ecouteur.onOptionsItemSelected(this, item)) {
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public WDFenetre getOwner() {
    return getFenetre();
  }
}
