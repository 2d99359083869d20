package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.view.View;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * Fenetre interne : une fenetre affichee dans une fenetre hote. Chargee, elle est connue sous son
 * nom par {@link WDContexte#getFenetreInterne(String)}.
 */
public abstract class WDFenetreInterne extends WDFenetre {

  public WDFenetreInterne() {
    super();
  }

  /**
   * Construit la fenetre interne dans l'activite de la fenetre hote ; rend sa vue, a placer dans
   * la fenetre hote.
   */
  public View charger(WDFenetre fenetreHote) {
    WDActivite activite = fenetreHote.getActivite();
    View vue = construire(activite);
    // The window is registered under its name only after its view is built.
    WDContexte.setFenetreInterne(getNom(), this);
    return vue;
  }

  /**
   * Decharge la fenetre interne : ses champs perdent leurs vues.
   */
  public void decharger() {
    // Clears the registration only if it still points to this window, so unloading an old instance
    // keeps another window loaded under the same name.
    if (WDContexte.getFenetreInterne(getNom()) == this) {
      WDContexte.setFenetreInterne(getNom(), null);
    }
    surFermeture();
  }

  /**
   * Le titre et la barre systeme restent ceux de la fenetre hote.
   */
  @Override
  protected void appliquerFenetre() {
  }

  /**
   * Une fenetre interne se ferme en se dechargeant.
   */
  @Override
  public void fermer() {
    decharger();
  }
}
