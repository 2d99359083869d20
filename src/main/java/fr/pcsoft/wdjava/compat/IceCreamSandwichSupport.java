/*
 * Reports the screen size from the current activity's default display and forwards scroll checks
 * to View. For the real size, it calls two Display methods looked up by name and falls back to the
 * inherited metrics-based size on any failure. The names come from decrypt, which XORs each
 * character with a key picked by its position.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;

import java.lang.reflect.Method;

public class IceCreamSandwichSupport extends HoneycombSupport {
	
	/**
	 * Entry 1 names the method whose result becomes x, entry 0 names the one for y, and entry 2 is
	 * the message logged when either call fails.
	 */
	private static final String[] _psParamName = {decrypt(stringToChars("")),decrypt(stringToChars("")),decrypt(stringToChars(""))};

	public IceCreamSandwichSupport() {
	
	}
	
	@Override
	public Point getScreenSize(boolean bUseRealSize) {
		Point pointTaille= new Point();
		
		Activity activity= ActivityManager.getCurrentActivity();
		// With no current activity the point is returned as (0,0).
		if (activity!=null) {
			Display dm= activity.getWindowManager().getDefaultDisplay();
			if (bUseRealSize) {
				try {
					Method pMethode= Display.class.getMethod(_psParamName[1]);
					pointTaille.x= (Integer)pMethode.invoke(dm);
					pMethode= Display.class.getMethod(_psParamName[0]);
					pointTaille.y= (Integer)pMethode.invoke(dm);
				} catch (Exception e) {
					DebugLog.logError(_psParamName[2],e);
					// Falls back to PlatformCompat's DisplayMetrics size, which HoneycombSupport
					// inherits unchanged.
					return super.getScreenSize(bUseRealSize);
				}
			} else {
				dm.getSize(pointTaille);
			}
		}
		
		return pointTaille;
	}
	
	@Override
	public final boolean canScrollHorizontally(View view,int iDirection) {
		return view.canScrollHorizontally(iDirection);
	}
	
	@Override
	public final boolean canScrollVertically(View view,int iDirection) {
		return view.canScrollVertically(iDirection);
	}
	
	// Implementation de la decryption d'une chaine de caractères
	private static char[] stringToChars(String s) {
		char[] c=s.toCharArray();
		if (c.length<2)	c[0]^=0x60;
		return c;
	}
	
	private static String decrypt(char[] pc) {
		// Each character is XORed with a key chosen by i%5, with the default used for the fifth
		// position of each group. The array is changed in place.
		for(int i=0,n=pc.length;n>i;i++) {
			int k=96;
			switch(i%5) {
			case 0: k= 0x18; break;
			case 1: k= 0x69; break;
			case 2: k= 0x05; break;
			case 3: k= 83; break;
			}
			pc[i]=(char)(pc[i]^k);
		}
		return (new String(pc)).intern();
	}
}
