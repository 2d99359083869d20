/*
 * Colours the status bar and flattens the activity's decor view using APIs that the base class
 * leaves as no-ops.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LollipopSupport extends JellyBeanMr1Support {
	
	public LollipopSupport() {
	
	}
	
	@Override
	public void setStatusBarColor(Window w,int iCouleurBarreEtat) {
		// -2 is a sentinel that turns off drawing of the system bar background instead of setting
		// a colour.
		if (iCouleurBarreEtat==-2) {
			w.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} else {
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(iCouleurBarreEtat);
		}
	}
	
	@Override
	public void resetWindowElevation(Activity act) {
		View viewDecor=null;
		Window w=act.getWindow();
		if (w!=null) {
			viewDecor=w.getDecorView();
		}
		// Zeroing elevation and Z and turning off outline clipping draws the decor flat. Nothing
		// happens when the window or its decor view is missing.
		if (viewDecor!=null) {
			viewDecor.setElevation(0);
			viewDecor.setZ(0);
			viewDecor.setClipToOutline(false);
		}
	}
}
