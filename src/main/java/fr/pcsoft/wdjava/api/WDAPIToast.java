package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Fonctions WL des toasts (messages brefs qui s'effacent seuls).
 */
public class WDAPIToast {
  /** Durée courte (toastCourt). */
  public static final int TOAST_COURT = 0;
  /** Durée longue (toastLong). */
  public static final int TOAST_LONG = 1;

  /**
   * ToastAffiche(message) : toast de durée courte.
   */
  public static void toastAffiche(WDObjet message) {
    toastAffiche(message.getString(), TOAST_COURT);
  }

  /**
   * ToastAffiche(message, durée) : durée TOAST_COURT ou TOAST_LONG. Appelable depuis n'importe
   * quel thread : le toast est affiché par le thread principal.
   */
  public static void toastAffiche(final String sMessage, final int nDuree) {
    final Runnable afficher = new Runnable() {
      @Override
      public void run() {
        // The context is read when the toast runs, on the main thread.
        final Context ctx = ApplicationManager.getInstance().getContext();
        // Any value other than TOAST_LONG gives a short toast.
        Toast.makeText(ctx, sMessage, nDuree == TOAST_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
      }
    };
    // Toasts must be shown from a thread with a Looper, so other threads post to the main one. On
    // the main thread, the toast is shown at once rather than deferred.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      afficher.run();
    } else {
      new Handler(Looper.getMainLooper()).post(afficher);
    }
  }
}
