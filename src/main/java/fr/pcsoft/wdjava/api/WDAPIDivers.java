/*
 * Shows or hides a busy overlay on the current window: a clickable full-size frame, tagged so
 * later calls can find it, holding a centred spinning progress bar inside the window's content
 * view. All view changes run on the main thread.
 */
package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.activite.ActivityManager;

/**
 * Fonctions WL diverses.
 */
public class WDAPIDivers
{
  /** Tag de la vue du sablier dans la fenêtre. */
  private static final String TAG_SABLIER = "WDSablier";

  /**
   * Sablier : affiche (valeur non nulle) ou masque (0) l'indicateur d'attente sur la fenêtre en
   * cours. Tant qu'il est affiché, il intercepte les touchers.
   */
  public static void sablier(final int affiche)
  {
    // With no current window there is nothing to show or hide, so the call returns without effect.
    final Activity activite = ActivityManager.getCurrentActivity();
    if (activite == null) {
      return;
    }
    Runnable r = new Runnable() {
      public void run()
      {
        ViewGroup contenu = (ViewGroup) activite.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contenu == null) {
          return;
        }
        // Looking up the overlay by its tag means repeated show calls reuse the existing overlay
        // instead of stacking a second one.
        View sablier = contenu.findViewWithTag(TAG_SABLIER);
        if (affiche != 0) {
          if (sablier == null) {
            FrameLayout voile = new FrameLayout(activite);
            voile.setTag(TAG_SABLIER);
            // Being clickable, the overlay takes all touches, so the views underneath get none
            // while it is shown.
            voile.setClickable(true);
            ProgressBar roue = new ProgressBar(activite);
            roue.setIndeterminate(true);
            voile.addView(roue, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            contenu.addView(voile, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          } else {
            // Views added since the overlay was shown would sit above it; this puts the overlay
            // back on top.
            sablier.bringToFront();
          }
        } else if (sablier != null) {
          contenu.removeView(sablier);
        }
      }
    };
    // From another thread the runnable is only posted, so the call returns before the overlay
    // actually appears or disappears.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      r.run();
    } else {
      new Handler(Looper.getMainLooper()).post(r);
    }
  }
}
