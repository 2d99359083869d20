/*
 * Activity listener that, when the activity finishes, overrides the closing transition with the
 * pair for the stored code and then removes itself from the owner, so it acts at most once.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.content.res.Resources;

import fr.pcsoft.wdjava.ui.activite.ActivityHost;
import fr.pcsoft.wdjava.ui.activite.WDActivityListener;

final class CloseTransitionListener extends WDActivityListener {
  /**
     * Animation de fermeture de l'activité.<br>
     */
  final int closeAnimation;
  final ActivityHost targetActivity;

  CloseTransitionListener(int closeAnim, ActivityHost targetActivity) {
    super();
    closeAnimation = closeAnim;
    this.targetActivity = targetActivity;
  }

  @Override
  public void onFinish(Activity activity) {
    try {
      int idEnter = 0;
      int idExit = 0;
      final Resources res = activity.getResources();
      // With NO_VALUE both IDs stay 0, so the override requests no closing animation.
      if (closeAnimation != TransitionHelper.NO_VALUE) {
        idEnter = TransitionHelper.getTransitionResourceId(res, closeAnimation, true);
        idExit = TransitionHelper.getTransitionResourceId(res, closeAnimation, false);
      }
      // On force la transition pour fermer l'activité
      if (idEnter >= 0 && idExit >= 0) {
        activity.overridePendingTransition(idEnter, idExit);
      }
    }
    finally {
      // Dès que l'animation est appliquée, elle n'est plus d'intéret
      if (targetActivity != null && targetActivity.getOwner() != null) {
        // The removal sits in finally, so a failed resource lookup still unregisters the listener.
        targetActivity.getOwner().supprimerEcouteurActivite(this);
      }
    }
  }
}
