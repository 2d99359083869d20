package fr.pcsoft.wdjava.ui.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation d'un {@link DrawableAnimator} : a chaque pas le niveau du drawable suit la progression
 * (0 a 10000) et la vue hote est redessinee ; a la fin l'animateur est prevenu.
 */
class DrawableAnimation extends Animation {

  private final DrawableAnimator owner;
  private boolean ended = false;

  DrawableAnimation(DrawableAnimator owner) {
    this.owner = owner;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    if (owner.drawable != null) {
      // Drawable levels run from 0 to 10000, e.g. time 0.25 gives level 2500.
      owner.drawable.setLevel(Math.round(interpolatedTime * 10000));
    }
    if (owner.view != null) {
      owner.view.invalidate();
    }
    // ended keeps onEnd to one call if more frames arrive at time 1.0; start() resets it for a
    // restart.
    if (interpolatedTime >= 1.0f && !ended) {
      ended = true;
      owner.onEnd();
    }
  }

  @Override
  public void start() {
    ended = false;
    super.start();
  }
}
