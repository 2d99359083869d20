/*
 * Deferred reposition for FieldHintBubble: skips released champs, then clears showTask so the next
 * schedule posts a new task.
 */
package fr.pcsoft.wdjava.ui.border;

class RepositionTask implements Runnable {
		final FieldHintBubble bubble;

		@Override
		public void run() {
			if (this.bubble.champ.isReleased()) {
				return;
			}
			this.bubble.reposition();
			this.bubble.showTask = null;
		}

		RepositionTask(FieldHintBubble hint) {
			this.bubble = hint;
		}
	}
