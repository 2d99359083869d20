/*
 * Gets the full display size through getRealSize. It reaches the window manager through the
 * current activity or, when there is none, through the application context's system service named
 * by encodedName. Requests for the non-real size go to IceCreamSandwichSupport's display path.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;

public class JellyBeanMr1Support extends JellyBeanSupport {
	
	private static final String encodedName = decrypt(stringToChars(""));
	
	public JellyBeanMr1Support() {
	
	}
	
	@Override
	public Point getScreenSize(boolean bUseRealSize) {
		if (bUseRealSize) {
			Point pointTaille= new Point();
			Activity activity= ActivityManager.getCurrentActivity();
			WindowManager wm = null;
			if (activity != null) {
				wm = activity.getWindowManager();
			} else {
				wm = (WindowManager)ApplicationManager.getInstance().getContext().getSystemService(encodedName);
			}
			if (wm != null) {
				// If no window manager could be obtained, the point stays (0,0).
				wm.getDefaultDisplay().getRealSize(pointTaille);
			}
			return pointTaille;
		} else {
			return super.getScreenSize(bUseRealSize);
		}
	}
	
	// Implementation de la decryption d'une chaine de caractères
	private static char[] stringToChars(String s) {
		char[] c=s.toCharArray();
		if (c.length<2)	c[0]^=0x19;
		return c;
	}
	
	private static String decrypt(char[] pc) {
		// Uses the same position-keyed XOR scheme as the other compat classes, with this class's
		// own keys.
		for(int i=0,n=pc.length;n>i;i++) {
			int k=25;
			switch(i%5) {
			case 0: k= 0x3c; break;
			case 1: k= 0x65; break;
			case 2: k= 0x77; break;
			case 3: k= 6; break;
			}
			pc[i]=(char)(pc[i]^k);
		}
		return (new String(pc)).intern();
	}
}
