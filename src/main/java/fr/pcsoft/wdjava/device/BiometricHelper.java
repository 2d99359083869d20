/*
 * Runs one biometric prompt at a time and reports its outcome to a WDCallback through a
 * CallbackRunnable posted on the ThreadManager handler. authenticate2 stores the caller's callback
 * in pendingCallback, then shows a BiometricPrompt titled with the application title or, lacking
 * one, its name. sendResult posts a state code and message to whichever callback is pending. A
 * call made while another is pending is answered at once with state 1, and the pending one is left
 * alone.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.thread.ThreadManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;

public class BiometricHelper {
    /**
     * State codes are passed as the first callback argument, and the message follows as the
     * second.
     */
    private static final int STATE_ABORTED = 0;
    private static final int STATE_AUTHENTICATED = 2;
    private static final int STATE_FAILED = 1;
    private static final int STATE_NEGATIVE = 3;
    private static final String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare(""))};
    static WDCallback pendingCallback = null;

    public static synchronized void authenticate2(CallbackSource callbackSource, String str, String str2) {
        // A request is still outstanding, so this caller gets its own callback with state 1 and a
        // localized message, and pendingCallback is kept for the running prompt.
        if (pendingCallback != null) {
            ThreadManager.getHandler().post(new CallbackRunnable(WDCallback.create(callbackSource, -1, true), 1, fr.pcsoft.wdjava.core.locale.StringResources.getMainFormatted(strings[1], new String[0])));
            return;
        }
        // Stored before the activity check because the failure branch below reports through
        // sendResult, which reads this field.
        pendingCallback = WDCallback.create(callbackSource, -1, true);
        Activity activity = ActivityManager.getCurrentActivity();
        DebugLog.assertInstanceOf(activity, AppCompatActivity.class, strings[2]);
        if (activity instanceof AppCompatActivity) {
            ApplicationManager app = ApplicationManager.getInstance();
            String title = app.getTitle();
            if (title == null) {
                title = app.getName();
            }
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            new BiometricPrompt(appCompatActivity, ContextCompat.getMainExecutor(activity), new BiometricAuthCallback()).authenticate(new BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(str).setNegativeButtonText(str2).build());
        } else {
            sendResult(STATE_FAILED, fr.pcsoft.wdjava.core.locale.StringResources.getMainFormatted(strings[0], new String[0]));
            // Cleared only after sendResult has posted, so a later call can start a new prompt.
            pendingCallback = null;
        }
    }

    /**
     * Posts nothing when no request is pending. It also leaves pendingCallback as it is, so
     * clearing it is up to the caller.
     */
    static void sendResult(int i, String str) {
        WDCallback wDCallback = pendingCallback;
        if (wDCallback != null) {
            ThreadManager.getHandler().post(new CallbackRunnable(wDCallback, i, str));
        }
    }

    // Reverses the XOR obfuscation of a string with a five-character rotating key
    private static String decode(char[] cArr) {
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            char c = cArr[i];
            cArr[i] = (char) (c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '8' : 'm' : 'L' : '\\' : 'X'));
        }
        return new String(cArr).intern();
    }

    private static char[] prepare(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) ('8' ^ charArray[0]);
        }
        return charArray;
    }
}
