/*
 * Activity listener bound to one WDFenetre. On the first pause it removes any screen-brightness
 * override from that window's activity, then unregisters itself, so it acts only once.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

final class ScreenBrightnessListener extends WDActivityListener
{
	final WDFenetre fenetre;

	@Override
	public void onPause(Activity activity)
	{
		// Restaure la luminosité que si elle a été changée
		Window window = fenetre.getActivite().getWindow();
		WindowManager.LayoutParams layout = window.getAttributes();
		// -1 means no brightness override in WindowManager.LayoutParams. The attributes are
		// written back only when an override was set.
		if (layout.screenBrightness!=-1f) {
			layout.screenBrightness = -1f; // restauration
			window.setAttributes(layout);
		}
		// On supprime cette écoute
		fenetre.supprimerEcouteurActivite(this);
	}

	ScreenBrightnessListener(WDFenetre fenetre)
  {
		super();
		this.fenetre = fenetre;
  }


}
