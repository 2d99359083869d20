package fr.pcsoft.wdjava.api;

import android.app.Activity;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fonctions WL des fenetres.
 */
public final class WDAPIFenetre {

  /**
   * No instances: the class only holds static functions.
   */
  private WDAPIFenetre() {
  }

  /**
   * Ouvre la fenetre du projet de ce nom avec ces parametres.
   */
  public static void ouvre(String strNomFenetre, WDObjet... tabParam) {
    WDFenetre fenetre = WDProjet.getInstance().getFenetre(strNomFenetre);
    if (fenetre == null) {
      WDErreurManager.raiseError("La fenetre <" + strNomFenetre + "> n'existe pas dans le projet.");
    }
    fenetre.ouvrir(tabParam);
  }

  /**
   * Ferme la fenetre qui execute le code (a defaut, celle au premier plan) : l'activite qui l'a
   * ouverte revient au premier plan.
   */
  public static void ferme() {
    // The window running the code comes first; the foreground window is only a fallback, and with
    // neither the call does nothing.
    WDFenetre fenetre = WDContexte.getMaFenetre();
    if (fenetre == null) {
      Activity activite = ActivityManager.getCurrentActivity();
      if (activite instanceof WDActivite) {
        fenetre = ((WDActivite) activite).getOwner();
      }
    }
    if (fenetre != null) {
      fenetre.fermer();
    }
  }

  /**
   * Titre de la prochaine fenetre ouverte.
   */
  public static void titreSuivant(String strTitre) {
    // Only the next window opened takes this title.
    WDFenetre.setTitreSuivant(strTitre);
  }
}
