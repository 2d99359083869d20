package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activite qui affiche une fenetre.
 */
public interface ActivityHost {

  /**
   * The activity itself, for callers that only hold this interface.
   */
  Activity getActivity();

  /**
   * Fenetre affichee par l'activite.
   */
  WDFenetre getOwner();
}
