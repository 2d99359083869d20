/*
 * UI task that loads the overlay's image through TransitionOverlay.loadDrawable and sets the
 * result on that same overlay.
 */
package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.core.utils.UITask;

class DrawableLoadTask extends UITask<Void> {
  final TransitionOverlay overlay;

  @Override
  protected void doTask() {
    (overlay).setImageDrawable(TransitionOverlay.loadDrawable(overlay));
  }

  DrawableLoadTask(TransitionOverlay imageanimationview) {
    super();
    overlay = imageanimationview;
  }
}
