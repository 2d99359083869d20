/*
 * Turns on the view layers, layout transitions, bitmap mutability and executor choice that the
 * base class either ignores or rejects with ContextException. The LAYER_ constants mirror View's
 * layer types so callers can pass them without referring to View.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.errors.ContextException;

public class HoneycombSupport extends GingerbreadSupport {
	public static final int LAYER_NONE= View.LAYER_TYPE_NONE;
	public static final int LAYER_SOFTWARE= View.LAYER_TYPE_SOFTWARE;
	public static final int LAYER_HARDWARE= View.LAYER_TYPE_HARDWARE;

	public HoneycombSupport() {
	
	}
	
	@Override
	public void setInMutable(BitmapFactory.Options objOption,boolean bMutable) throws ContextException {
		objOption.inMutable= bMutable;
	}

	@Override
	public void enableLayoutTransition(ViewGroup groupe) {
		LayoutTransition ltTransition= groupe.getLayoutTransition();
		// A new LayoutTransition is installed only when none is set, so an existing transition
		// with its own settings is kept.
		if (ltTransition==null) {
			groupe.setLayoutTransition(new LayoutTransition());
		}
	}

	@Override
	public void setFinishOnTouchOutside(Activity act,boolean bPressOut) {
		act.setFinishOnTouchOutside(bPressOut);
	}

	@Override
	public int getLayerType(View view) throws ContextException {
		return view.getLayerType();
	}

	@Override
	public void setLayerType(View view,int iType,Paint p) throws ContextException {
		view.setLayerType(iType,p);
	}

	@Override
	public void disableLayoutTransition(ViewGroup groupe) {
		// Setting null removes any transition, so later child changes in this group are not
		// animated.
		groupe.setLayoutTransition(null);
	}

	@Override
	public void setHardwareLayer(View view) {
		view.setLayerType(LAYER_HARDWARE,null);
	}

	@Override
	public void setSoftwareLayer(View view) {
		// Skips a redundant setLayerType call when the view is already software-rendered.
		if (view.getLayerType()!=LAYER_SOFTWARE) {
			view.setLayerType(LAYER_SOFTWARE,null);
		}
	}

	@Override
	public <T> void executeTask(AsyncTask asyncTask,T... iParams) {
		// The shared thread pool executor lets several tasks run in parallel instead of queueing
		// behind each other as plain execute does.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,iParams);
	}
}
