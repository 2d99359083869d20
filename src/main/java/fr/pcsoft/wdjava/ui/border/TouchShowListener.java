/*
 * Attached to the hint icon, it shows the bubble on ACTION_DOWN and returns false so the icon
 * still handles the touch normally.
 */
package fr.pcsoft.wdjava.ui.border;

import android.view.MotionEvent;
import android.view.View;

class TouchShowListener implements View.OnTouchListener {
		final FieldHintBubble bubble;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.bubble.showBubble();
			}
			return false;
		}

		TouchShowListener(FieldHintBubble hint) {
			this.bubble = hint;
		}
	}
