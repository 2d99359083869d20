/*
 * Base of a chain of Android compatibility classes, where each subclass overrides the calls its
 * platform level can serve directly. getInstance reads the SDK version once, builds the most
 * specific subclass the version allows and caches it, so all later calls go through that one
 * object. The base methods give the oldest-platform behaviour: no-ops, fixed results, reflective
 * calls, or a ContextException naming the version needed. The reflective names in _psParamName are
 * produced at class load by decrypt.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.errors.ContextException;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PlatformCompat {
    /**
     * The table is read by index: 0 and 1 for setPluginState's log message and method, 2 for the
     * service cast to NotificationManager, 3 and 4 for the foreground log message and method, 5
     * and 6 for getThumb's log message and field, and 7 for the secure setting key.
     */
    private static final String[] _psParamName = {decrypt(stringToChars("")),decrypt(stringToChars("")),decrypt(stringToChars("")),decrypt(stringToChars("")),decrypt(stringToChars("")),decrypt(stringToChars("")),decrypt(stringToChars("")),decrypt(stringToChars(""))};
    /**
     * Set lazily by getInstance and never reset, so the platform class is chosen once and then
     * reused.
     */
    private static PlatformCompat _instance = null;

	public static final PlatformCompat getInstance() {
		if (_instance==null) {
			// Checks run from newest to oldest so the first match is the most specific subclass.
			// For example, a Lollipop device fails the Nougat test and gets LollipopSupport, which
			// inherits every older override.
			int p= VersionUtils.getSdkVersion();
			if (p>=AndroidVersion.NOUGAT.getNumero()) {
				_instance=new NougatSupport();
			} else if (p>=AndroidVersion.LOLLIPOP.getNumero()) {
				_instance=new LollipopSupport();
			} else if (p>=AndroidVersion.JELLY_BEAN_MR1.getNumero()) {
				_instance=new JellyBeanMr1Support();
			} else if (p>=AndroidVersion.JELLY_BEAN.getNumero()) {
				_instance=new JellyBeanSupport();
			} else if (p>=AndroidVersion.ICE_CREAM_SANDWICH.getNumero()) {
				_instance=new IceCreamSandwichSupport();
			} else if (p>=AndroidVersion.HONEYCOMB.getNumero()) {
				_instance=new HoneycombSupport();
			} else if (p>=AndroidVersion.GINGERBREAD.getNumero()) {
				_instance=new GingerbreadSupport();
			} else if (p>=AndroidVersion.FROYO.getNumero()) {
				_instance=new FroyoSupport();
			} else if (p>=AndroidVersion.ECLAIR.getNumero()) {
				_instance=new EclairSupport();
			} else {
				// Below Eclair the base class itself is used, with all its fallbacks.
				_instance=new PlatformCompat();
			}
		}
		return _instance;
	}

	public void disableLayoutTransition(ViewGroup groupe) {
	}

	public void setStatusBarColor(Window w,int iColor) {
	}

	public Drawable newDrawable(Drawable.ConstantState dr,Resources res) {
		// res is ignored here because this overload takes no Resources.
		return dr.newDrawable();
	}

	public boolean checkActivityFlag(Activity act) {
		return false;
	}

	public void setLayerType(View vue,int iType,Paint p) throws ContextException {
		// Always throws, with HONEYCOMB as the required version, so callers must catch
		// ContextException; the same holds for setInMutable and getLayerType.
		throw new ContextException(AndroidVersion.HONEYCOMB);
	}

	public void enableTransitionType(LayoutTransition lt,int iType) {
	}

	public void setFinishOnTouchOutside(Activity act,boolean bPressOut) {
	}

	public Drawable getThumb(SeekBar seekBar) {
		try {
			// Reads the thumb through a field declared on AbsSeekBar and made accessible. Any
			// failure is logged and null is returned.
			Field pFieldThumb=AbsSeekBar.class.getDeclaredField(_psParamName[6]);
			pFieldThumb.setAccessible(true);
			return (Drawable)pFieldThumb.get(seekBar);
		} catch (Exception eChamp) {
			DebugLog.logError(_psParamName[5],eChamp);
		}
		return null;
	}

	public void setInMutable(BitmapFactory.Options objOption,boolean bMutable) throws ContextException {
		throw new ContextException(AndroidVersion.HONEYCOMB);
	}

	public void disableTransitionType(LayoutTransition lt,int iType) {
	}

	public void resetRecorder(MediaRecorder medRec,boolean bCam) {
		// Sets the output format and both encoders to 0 directly instead of applying a camcorder
		// profile; bCam is not used at this level.
		medRec.setOutputFormat(0);
		medRec.setAudioEncoder(0);
		medRec.setVideoEncoder(0);
	}

	public void setHardwareLayer(View view) {
	}

	public void setSoftwareLayer(View view) {
	}

	public int getLayerType(View view) throws ContextException {
		throw new ContextException(AndroidVersion.HONEYCOMB);
	}

	public void startForeground(Service service,int iRequestCode,Notification notification) {
		try {
			Method setForegroundMethod;
			// Looks up the named boolean Service method and invokes it with true. If this fails,
			// the error is logged and no notification is posted.
			setForegroundMethod = Service.class.getMethod(_psParamName[4], boolean.class);
			setForegroundMethod.invoke(service, true);
		} catch (Exception e) {
			DebugLog.logError(_psParamName[3],e);
			return;
		}

		// Notification pour l'utilisateur
		NotificationManager notificationManager = (NotificationManager) ApplicationManager.getInstance().getSystemService(_psParamName[2]);
		if (notificationManager!=null) {
			try {
				// FLAG_NO_CLEAR stops the user from dismissing the notification while the service
				// is in the foreground.
				notification.flags |= Notification.FLAG_NO_CLEAR;
				// Posted under iRequestCode, which is the id stopForeground cancels through
				// iNotify.
				notificationManager.notify(iRequestCode, notification);
			} catch (Exception e) {
				throw e;
			}
		}
	}


	public Point getScreenSize(boolean bUseRealSize) {
		Point pointTaille= new Point();

		Activity activity= ActivityManager.getCurrentActivity();
		// bUseRealSize is ignored at this level and the metrics size is returned; with no current
		// activity the point stays (0,0).
		if (activity!=null) {
			DisplayMetrics dm= new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			pointTaille.x= dm.widthPixels;
			pointTaille.y= dm.heightPixels;
		}
		
		return pointTaille;
	}

	public void enableLayoutTransition(ViewGroup groupe) {
	}

	public <T> void executeTask(AsyncTask asyncTask,T... iParams) {
		// Uses AsyncTask.execute with the platform's default executor.
		asyncTask.execute(iParams);
	}

	public String getNativeLibraryDir() throws ContextException {
		// Always throws, with GINGERBREAD as the required version.
		throw new ContextException(AndroidVersion.GINGERBREAD);
	}

	public void stopForeground(Service s,int iNotify) {
		try {
			Method setForegroundMethod;
			// Invokes the same reflective method as startForeground, but with false. If that
			// fails, the notification is left in place.
			setForegroundMethod = Service.class.getMethod(_psParamName[4], boolean.class);
			setForegroundMethod.invoke(s, false);
		} catch (Exception e) {
			DebugLog.logError(_psParamName[3],e);
			return;
		}
		NotificationManager notificationManager= (NotificationManager) ApplicationManager.getInstance().getSystemService(_psParamName[2]);
		if (notificationManager!=null) {
			try {
				// Cancels the notification that startForeground posted under the same id.
				notificationManager.cancel(iNotify);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Returns a fixed false, so at this level views are never reported as scrollable on either
	 * axis.
	 */
	public boolean canScrollVertically(View view,int iDirection) {
		return false;
	}

	public boolean canScrollHorizontally(View view,int iDirection) {
		return false;
	}

	public int getPointerCount(MotionEvent event) {
		// Reports a single pointer, so multi-touch is not seen at this level.
		return 1;
	}

	public File getCacheDirectory(Context context) {
		// Null means no cache directory is available, and callers must handle it.
		return null;
	}

	public void resetWindowElevation(Activity act) {
	}

	public void setPluginState(WebSettings parametreWeb,boolean bActive) {
		try {
			Method setPluginMethode;
			// Looks up a boolean setter on WebSettings by name and passes bActive. Failures are
			// only logged, so the call never throws to the caller.
			setPluginMethode = WebSettings.class.getMethod(_psParamName[1], boolean.class);
			setPluginMethode.invoke(parametreWeb, bActive);
		} catch (Exception e) {
			DebugLog.logError(_psParamName[0],e);
		}
	}

	public boolean isSecureSettingEnabled() {
		// True when the secure setting named by entry 7 holds a non-empty value; a null value
		// counts as empty and gives false.
		return !TextUtils.isEmpty(Settings.Secure.getString(ApplicationManager.getInstance().getContentResolver(), _psParamName[7]));
	}

	// Implementation de la decryption d'une chaine de caractères
	private static char[] stringToChars(String s) {
		char[] c=s.toCharArray();
		if (c.length<2)	c[0]^=0xD;
		return c;
	}

	private static String decrypt(char[] pc) {
		// Uses the same XOR scheme as the subclasses' decrypt, with keys for positions 0 to 3 and
		// a default for position 4. The characters are modified in place and the result is
		// interned.
		for(int i=0,n=pc.length;n>i;i++) {
			int k=13;
			switch(i%5) {
			case 0: k= 0x4C; break;
			case 1: k= 0x1C; break;
			case 2: k= 0x07; break;
			case 3: k= 41; break;
			}
			pc[i]=(char)(pc[i]^k);
		}
		return (new String(pc)).intern();
	}

	/**
	 * Protected, so instances come from getInstance or from subclass constructors.
	 */
	protected PlatformCompat() {}
}
