/*
 * Static helpers for battery state, system settings screens, battery-optimization status and the
 * application's screen-sleep mode. setVeilleOptions stores two flags and applies one of them to
 * every window through setVeilleAll, depending on isCharging. When the two flags differ, it keeps
 * a shared BroadcastReceiver registered, and it unregisters that receiver when they agree.
 */
package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;

import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

import java.util.Iterator;

public class PowerHelper
{
	public final static int STATUS_DISCHARGING = 1;
	public final static int STATUS_CHARGING    = 2;

	public final static int PLUGGED_FLAG_AC = 3;
	public final static int PLUGGED_FLAG_WIRELESS = 4;

	private static final int MODE_DEFAULT = 1;

	private static final int MODE_NONE = 0;
	private static final int MODE_OFF = 0;
	private static final int MODE_ON = 1;

	/**
	 * Chosen by setVeilleOptions while charging. It is set through the MODE_ALT bit.
	 */
	static boolean wakeLockEnabled = true;
	/**
	 * Chosen by setVeilleOptions when not charging. It is set through the MODE_DEFAULT bit.
	 */
	static boolean dimEnabled = true;

	private static final int MODE_LEGACY = 1;
	private static final int MODE_ALT = 2;
	private static final String[] cSt;

	static
	{
		cSt = new String[] { unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare("")),
												 unmask(prepare(""))
		};
	}

	/**
	 * Non-null exactly while registerReceiver2 has registered it and unregisterReceiver has not
	 * yet removed it.
	 */
	private static BroadcastReceiver receiver = null;

	public static boolean isCharging(Context ctx)
	{
		boolean res = false;
		int status = -1;
		// From Marshmallow on, the answer comes from BatteryManager.isCharging, and a missing
		// service counts as not charging. Earlier versions read a status extra from the sticky
		// intent for action cSt[0].
		if (VersionUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {
			BatteryManager bm = ctx.getSystemService(BatteryManager.class);
			res = bm != null ? bm.isCharging() : false;
		} else {
			// Registering a null receiver returns the current sticky intent without subscribing to
			// later broadcasts.
			Intent batIntent = ctx.registerReceiver(null, new IntentFilter(cSt[0]));
			status = batIntent.getIntExtra(cSt[1],-1);
			if (status == STATUS_DISCHARGING) {
				res = true;
			} else  if (status == STATUS_CHARGING) {
				// This reads extra cSt[1] again, with BATTERY_PLUGGED_AC as the default. Any value
				// other than 3 or 4 gives true.
				int plugged = batIntent.getIntExtra(cSt[1],BatteryManager.BATTERY_PLUGGED_AC);
				res = plugged != PLUGGED_FLAG_AC && plugged != PLUGGED_FLAG_WIRELESS;
			}
		}
		return res;
	}

	public static final int getBatteryLevel() throws DeviceException
	{
		ApplicationManager app = ApplicationManager.getInstance();
		Context ctx = app.getContext();
		IntentFilter intentFilter = new IntentFilter(cSt[0]);

		Intent batteryStatus = ctx.registerReceiver(null, intentFilter);

		int level = batteryStatus.getIntExtra(cSt[8], -1);
		int scale = batteryStatus.getIntExtra(cSt[9], -1);

		// Missing extras default to -1 and lead to the exception. For example, level 37 with scale
		// 150 gives 24.67, which is rounded up to 25.
		if (level>=0 && scale>0) {
			return (int) Math.ceil((float) level / (float) scale * 100f);
		}
		throw new DeviceException("");
	}

	public static void openSettings(int pType)
	{
		Intent intent = new Intent();
		Context ctx = ActivityManager.getCurrentContext();
		String pkg = ctx.getPackageName();

		// 0 opens the screen for action cSt[6]. 1 opens cSt[4] with data built from cSt[5] plus
		// this package name. Any other type reports an error.
		if ( pType == 0 ) {
			intent.setAction(cSt[6]);
		}else if ( pType == 1) {
			intent.setAction(cSt[4]);
			intent.setData(Uri.parse(cSt[5] + pkg));
		}else{
			WDErreurManager.reportError(StringResources.getMainFormatted(cSt[7],new String[0]));
		}

		ActivityManager.startActivity(intent,ctx);
	}
	// Force la mise en veille de toutes les fenetres...
	static final void setVeilleAll(final boolean bActif)
	{
		ApplicationManager app = ApplicationManager.getInstance();
		// Acts only when the requested state differs from the one the application holds. Each
		// window is updated first, then the application-wide flag.
		if (bActif!=app.isVeilleActive()) {
			for (Iterator<WindowListener> itListeFenetre = app.getWindows(); itListeFenetre.hasNext(); ) {
				final WDFenetre f = (WDFenetre) itListeFenetre.next();
				f.setVeilleActive(bActif);
			}
			app.setVeilleActive(bActif);
		}

	}

	public static final void setVeilleOptions(boolean bActif, int flag)
	{
		// flag is a bit set: 2 updates wakeLockEnabled, 1 updates dimEnabled, and 3 updates both
		// to the same value.
		if ((flag&MODE_ALT)>0) {
			wakeLockEnabled = bActif;
		}
		if ((flag&MODE_DEFAULT)>0) {
			dimEnabled = bActif;
		}

		Context ctx = ApplicationManager.getInstance().getContext();
		// The state applied now depends on the charge state at this moment, e.g. charging with
		// wakeLockEnabled false turns the sleep state off.
		setVeilleAll(isCharging(ctx) ? wakeLockEnabled : dimEnabled);
		if (wakeLockEnabled!=dimEnabled) {
			// Le mode dépend de l'état de charge donc on place un écouteur
			registerReceiver2(ctx);

		} else {
			unregisterReceiver(ctx);
		}
	}

	private static final void unregisterReceiver(Context ctx)
	{
		if (receiver != null) {
			ctx.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private static final void registerReceiver2(Context ctx)
	{
		// The null check keeps repeated calls from registering a second ConnectivityReceiver. One
		// instance listens for both actions, cSt[2] and cSt[3].
		if (receiver == null) {
			receiver = new ConnectivityReceiver();
			ctx.registerReceiver(receiver, new IntentFilter(cSt[2]));
			ctx.registerReceiver(receiver, new IntentFilter(cSt[3]));
		}
	}

	public static int getBatteryOptimizationState()
	{
		ApplicationManager app = ApplicationManager.getInstance();
		Context context = app.getContext();
		String pkg = context.getPackageName();

		PowerManager pm = (PowerManager) context.getSystemService(cSt[10]);

		// MODE_OFF and MODE_NONE are both 0, so the result is 0 when the package ignores battery
		// optimizations and 1 otherwise.
		int optimisationState = MODE_OFF;

		if( pm.isIgnoringBatteryOptimizations(pkg) ) {
			// Utilisation pour optimisation de batterie "Aucune optimisation"
			optimisationState = MODE_NONE;
		} else {
			// Utilisation pour optimisation de batterie "optimisation"
			optimisationState = MODE_ON;
		}

		return optimisationState;
	}

	public static final boolean isPowerConnected()
	{
		ApplicationManager app = ApplicationManager.getInstance();
		Context ctx = app.getContext();
		Intent batIntent = ctx.registerReceiver(null, new IntentFilter(cSt[0]));
		// True only when the sticky intent's status extra equals 1. A missing extra gives -1,
		// which is false.
		return batIntent.getIntExtra(cSt[1],-1) == 1;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, then interns the
	 * string.
	 */
	private static String unmask(char[] chars)
	{
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0: key = 118; break;
				case 1: key = 65; break;
				case 2: key = 24; break;
				case 3: key = 120; break;
				default: key = 126;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x7e;
		}
		return chars;
	}
}
