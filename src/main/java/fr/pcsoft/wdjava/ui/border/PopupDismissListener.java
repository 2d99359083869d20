/*
 * Touch interceptor for HintPopup's window: a touch outside the popup dismisses it and is
 * consumed, while any other touch returns false and is handled normally.
 */
package fr.pcsoft.wdjava.ui.border;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissListener implements View.OnTouchListener {
		final HintPopup hintPopup;

		PopupDismissListener(HintPopup hint) {
			this.hintPopup = hint;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				this.hintPopup.dismiss();
				return true;
			}
			return false;
		}
	}
