/*
 * Runs a fingerprint check through the framework FingerprintManager while showing an AlertDialog,
 * and delivers the outcome to a WDCallback. startAuthentication sets callback, cancelSignal and
 * dialog, and a non-null cancelSignal blocks any new start. Framework callbacks and cancel() end
 * the session with reset(), which clears that state so another start can proceed. Results are
 * posted through ThreadManager's handler rather than run inline.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

public class FingerprintAuth extends FingerprintManager.AuthenticationCallback
{
	/**
	 * These result codes are passed to CallbackRunnable. IS_HELP is not sent by any method here.
	 */
	private final static int								IS_SUCCES						= 0;
	private final static int								IS_ERROR						= 1;
	private final static int								IS_FAILED						= 2;
	private final static int								IS_HELP							= 3;
	private final static String								ICONBASENAME;
	private final static String[]							cSt;
	static
	{
		ICONBASENAME = unmask(prepare(""));

		cSt = new String[] {
				unmask(prepare("")),
				unmask(prepare("")),
				unmask(prepare("")),
				unmask(prepare("")),
				unmask(prepare("")),
				unmask(prepare("")),
				unmask(prepare("")),
				unmask(prepare("")),
				unmask(prepare("")),
		};
	}

	private WDCallback callback = null;

	private CancellationSignal cancelSignal = null;

	private AlertDialog dialog = null;

	private int failureCount = 0;

	/**
	 * Resolved when the singleton is built, so the first getInstance call fixes this manager for
	 * the instance's lifetime.
	 */
	private FingerprintManager fingerprintManager =
			(FingerprintManager) ApplicationManager.getInstance().getSystemService(cSt[0]);

	private static FingerprintAuth instance = null;

	private FingerprintAuth()
	{
	}

	public final synchronized void startAuthentication(CallbackSource pCallbackSource,
			String pCancelString, String pNegativeString)
	{
		if (cancelSignal == null)
		{
			// IL NE PEUT PAS Y AVOIR PLUSIEURS AUTHENTIFICATION CONCURRENTE !!!
			callback = WDCallback.create(pCallbackSource, -1, true);

			if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()
					|| !fingerprintManager.hasEnrolledFingerprints())
			{
				// Reports failure without reset(). cancelSignal is still null, so a later start
				// replaces callback.
				dispatchResult(IS_FAILED, "");
			}
			else
			{
				ApplicationManager.getInstance().getContext();
				Activity pContext = ActivityManager.getCurrentActivity();
				DebugLog.assertNotNull(pContext,cSt[7]);
				// With no current activity the method returns before cancelSignal is set, leaving
				// callback assigned but no authentication running.
				if (pContext==null) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
				builder.setCancelable(true);
				builder.setOnCancelListener(new CancelListener(this));
				ApplicationManager pApplication=ApplicationManager.getInstance();
				String title = pApplication.getTitle();
				if (title==null)
				{
					title = pApplication.getName();
				}
				builder.setTitle(title);
				String iconName = ICONBASENAME;
				// The icon name is ICONBASENAME plus cSt[6] for a dark-template window, otherwise
				// cSt[4]. It is then looked up as a resource of type cSt[5].
				WDFenetre fenetreCourante = (WDFenetre) WDAppelContexte.getContexte().getFenetre();
				if (fenetreCourante!=null && fenetreCourante.isGabaritSombre()) {
					iconName = iconName + cSt[6];
				} else {
					iconName = iconName + cSt[4];
				}
				int iconID = pApplication.getResources().getIdentifier(iconName, cSt[5], pApplication.getPackageName());
				// getIdentifier returns 0 when nothing matches, so a missing icon simply leaves
				// the dialog without a custom view.
				if (iconID>0) {
					int size = DrawableDimens.toPixels(72,2);
					Bitmap bitmap = BitmapLoader.loadResource(iconID, size, size);
					if (bitmap!=null) {
						ImageView image = new ImageView(pContext);
						image.setImageBitmap(bitmap);
						builder.setView(image);
					}
				}

				builder.setMessage(pCancelString);

				final ClickListener dialogListener = new ClickListener(this);

				builder.setNegativeButton(StringResources.getString2(cSt[8]), dialogListener);
				builder.setNeutralButton(pNegativeString, dialogListener);

				dialog = builder.create();

				// Assigned before authenticate so that cancel() and the concurrency check see a
				// live session from this point.
				cancelSignal = new CancellationSignal();
				// The null crypto object means no key is tied to the result. The null handler
				// delivers callbacks on the main looper.
				fingerprintManager.authenticate(null, cancelSignal, 0 /* flags */, this, null);

				dialog.show();

				// Permet de ne pas pouvoir annuler en cliquant ailleurs
				dialog.setCanceledOnTouchOutside(false);

				// AlertDialog buttons are only available once the dialog is shown, so hiding the
				// neutral button has to come after show().
				dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
			}
		}
	}

  public static final FingerprintAuth getInstance() {
    if (instance==null) {
      instance = new FingerprintAuth();
    }
    return instance;
  }

	/**
	 * Nulls callback, so any framework callback arriving later finds nothing to dispatch to.
	 */
	private void reset()
	{
		callback = null;
		cancelSignal = null;
		failureCount = 0;
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Renvoie le résultat de l'authentification.
	 *
	 * @param pCode
	 *          Une valeur parmi : {@link #IS_SUCCES}, {@link #IS_ERROR}, {@link #IS_FAILED}
	 * @param pMessage
	 *          Un message d'erreur associé.
	 */
	final void dispatchResult(int pCode, String pMessage)
	{
		// Without a callback the result is dropped silently.
		if (callback != null)
		{
			ThreadManager.getHandler().post(new CallbackRunnable(callback, pCode, pMessage));
		}
	}

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString)
	{
		super.onAuthenticationError(errMsgId, errString);
		dispatchResult(IS_ERROR,
				StringResources.getMainFormatted(cSt[1],new String[0]) + cSt[2] + errString);
		// dispatchResult runs before reset() because it reads callback, which reset() clears.
		reset();
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
	{
		super.onAuthenticationSucceeded(result);
		dispatchResult(IS_SUCCES,"");
		reset();
	}

	@Override
	public void onAuthenticationFailed()
	{
		super.onAuthenticationFailed();

		failureCount++;
		// Only the first failed match changes the title and may reveal the neutral button. Later
		// failures just increase the count.
		if (failureCount == 1)
		{
			dialog.setTitle(StringResources.getString2(cSt[3]));
			Button b = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			if (b != null)
			{
				String ptStr = b.getText().toString();
				// The button is revealed only if startAuthentication received a non-empty
				// pNegativeString.
				if (!StringUtils.isEmpty(ptStr))
				{
					b.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Stops the framework operation if one was started, then clears all session state whether or
	 * not it was.
	 */
	final void cancel()
	{
		if (cancelSignal != null)
		{
			cancelSignal.cancel();
		}
		reset();
	}

	/**
	 * XORs each character in place with a five-key cycle and interns the result.
	 */
	private static String unmask(char[] chars)
	{
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0: key = 92; break;
				case 1: key = 126; break;
				case 2: key = 55; break;
				case 3: key = 108; break;
				default: key = 7;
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
			chars[0] ^= 7;
		}
		return chars;
	}
}
