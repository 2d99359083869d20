/*
 * Forwards layout transition type toggling and seek bar thumb lookup to the platform. This
 * replaces the base no-ops and the reflective field read.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

public class JellyBeanSupport extends IceCreamSandwichSupport {
	
	public JellyBeanSupport() {
	
	}
	
	@Override
	public void disableTransitionType(LayoutTransition lt,int iType) {
		lt.disableTransitionType(iType);
	}
	
	@Override
	public Drawable getThumb(SeekBar seekBar) {
		return seekBar.getThumb();
	}
	
	@Override
	public void enableTransitionType(LayoutTransition lt,int iType) {
		lt.enableTransitionType(iType);
	}
}
