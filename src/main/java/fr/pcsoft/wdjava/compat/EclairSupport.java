/*
 * Maps the compat calls for drawables, pointer counts and foreground services directly onto
 * platform APIs. Each method is a single delegation that replaces the base class's fixed result or
 * reflective fallback.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Notification;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class EclairSupport extends PlatformCompat {
	
	public EclairSupport() {
	
	}
	
	@Override
	public Drawable newDrawable(Drawable.ConstantState dr,Resources res) {
		return dr.newDrawable(res);
	}
	
	@Override
	public int getPointerCount(MotionEvent event) {
		return event.getPointerCount();
	}
	
	@Override
	public void startForeground(Service service,int iRequestCode,Notification notification) {
		service.startForeground(iRequestCode,notification);
	}
	
	@Override
	public void stopForeground(Service s,int iNotify) {
		// Any non-negative id removes the notification when the service leaves the foreground, and
		// a negative id keeps it; for example -1 passes false.
		s.stopForeground(iNotify>=0);
	}
}
