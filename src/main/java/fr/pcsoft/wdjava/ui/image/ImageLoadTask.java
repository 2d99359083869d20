/*
 * Runs an ImageHost's load on an AsyncTask background thread and manages an optional spinner shown
 * while it runs. showProgress can create the spinner, then starts the task through PlatformCompat.
 * onPreExecute attaches the spinner through the subclass's addProgressView and onProgressAttached
 * hooks. doInBackground calls the host's run and returns its getResult. onPostExecute or
 * onCancelled then calls reset, which drops the host and removes the spinner, so afterwards
 * getLabel returns null.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.compat.PlatformCompat;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

import java.util.concurrent.RejectedExecutionException;

public abstract class ImageLoadTask extends
		AsyncTask<Object, Void, Drawable> {

	private static final String logTag = decodeString(toXorChars("")); //$NON-NLS-1$
	private ProgressBar m_loadingProgressBar = null;
	/**
	 * Host that performs the load and supplies the drawable and the label; reset clears it, and
	 * later callbacks test it for null.
	 */
	private ImageHost m_taskSource = null;

	public ImageLoadTask(ImageHost loader) {
		super();
		m_taskSource = loader;
	}

	/**
	 * Detaches the spinner from the ViewGroup holding it and forgets it, so a later
	 * showProgress(true) builds a fresh one.
	 */
	public final void hideProgress() {
		if (m_loadingProgressBar != null) {
			if (m_loadingProgressBar.getParent() != null) {
				((ViewGroup) m_loadingProgressBar.getParent())
						.removeView(m_loadingProgressBar);
			}
			m_loadingProgressBar = null;
		}
	}

	/**
	 * Starts the load whether display is true or false; display only decides whether a spinner is
	 * created first, and an existing spinner is reused.
	 */
	public final void showProgress(boolean display) {
		if (display) {
			if (m_loadingProgressBar == null) {
				// The spinner is built on the current activity and padded with the shared default
				// padding; it is put into a view later, in onPreExecute.
				m_loadingProgressBar = new RoundedProgressBar(this,
						ActivityManager.getCurrentActivity(), null,
						android.R.attr.progressBarStyle);
				int padding = DrawableDimens.defaultPadding;
				m_loadingProgressBar.setPadding(padding, padding, padding,
						padding);
			}
		}
		// execute the load on a background thread
		try {
			PlatformCompat.getInstance().executeTask(this, new Object[0]);
		} catch (RejectedExecutionException rej) {
			// If the executor rejects the task, run the load on the calling thread
			m_taskSource.run();
		}
	}

	protected abstract void addProgressView(ProgressBar loadingProgressBar2);

	protected abstract void onProgressAttached(ProgressBar m_loadingProgressBar);

	/**
	 * Adds the spinner to a view only if it has no parent yet, so repeated calls never add it
	 * twice, then lets the subclass update it.
	 */
	private final void showInitialProgress() {
		if (m_loadingProgressBar != null) {
			if (m_loadingProgressBar.getParent() == null) {
				addProgressView(m_loadingProgressBar);
			}
			onProgressAttached(m_loadingProgressBar);
		}
	}

	/**
	 * Removes the spinner before cancelling; cancel(true) may interrupt the background thread, and
	 * onCancelled then calls reset.
	 */
	public final void cancelLoad() {
		hideProgress();
		cancel(true);
	}

	/**
	 * Clearing the host makes getLabel return null and makes doInBackground skip the load if it
	 * runs afterwards.
	 */
	protected void reset() {
		m_taskSource = null;
		hideProgress();
	}

	@Override
	protected void onPreExecute() {
		showInitialProgress();
	}

	@Override
	protected Drawable doInBackground(Object... params) {
		// A failure in getResult is logged and turns into a null drawable; exceptions thrown by
		// run are not caught here.
		if (m_taskSource != null) {
			m_taskSource.run();
			// after the load we try to make a drawable from the loaded image
			try {
				return m_taskSource.getResult();
			} catch (Exception e) {
				DebugLog.logError(logTag,e);
			}
		}
		return null;
	}

	/**
	 * Runs the subclass's progress hook again on the current spinner; does nothing when no spinner
	 * exists.
	 */
	public final void notifyProgress() {
		if (m_loadingProgressBar != null) {
			onProgressAttached(m_loadingProgressBar);
		}
	}

	public final String getLabel() {
		return m_taskSource != null ? m_taskSource.getSourceKey() : null;
	}

	/**
	 * The result is ignored here; the base version only releases the host and the spinner.
	 */
	@Override
	protected void onPostExecute(Drawable result) {
		reset();
	}

	@Override
	protected void onCancelled() {
		reset();
	}

	private static char[] toXorChars(String s) {
		char[] cArray = s.toCharArray();
		if(cArray.length<2) {
			cArray[0]^=0x15;
		}
		return cArray;
	}

	// XOR-decodes the characters with a key that repeats every five positions
	private static String decodeString(char[] cArray) {
		for (int iCharPos = 0; cArray.length > iCharPos; iCharPos++) {
			char cKey;
			switch (iCharPos % 5) {
			case 0:
				cKey = (char) 97;
				break;
			case 1:
				cKey = (char) 107;
				break;
			case 2:
				cKey = (char) 81;
				break;
			case 3:
				cKey = (char) 51;
				break;
			default:
				cKey = (char) 21;
				break;
			}
			cArray[iCharPos] = (char) (cArray[iCharPos] ^ cKey);
		}
		return new String(cArray).intern();
	}

}
