package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Image figee d'une zone de la fenetre, posee par-dessus elle (AffichageVolet / transition de
 * zone) : elle cache les changements faits dessous jusqu'a ce qu'elle disparaisse avec une animation.
 */
public class TransitionOverlay extends ImageView {

  private final Activity activity;
  /** Zone couverte, en coordonnees de la fenetre. */
  private final Rect bounds;

  public TransitionOverlay(Activity activity, Rect bounds) {
    super(activity);
    this.activity = activity;
    // A copy, so later changes to the caller's Rect do not move the captured area.
    this.bounds = new Rect(bounds);
    setScaleType(ScaleType.FIT_XY);
    new DrawableLoadTask(this).execute();
    // Placed at the bounds within the decor view, over exactly the captured area.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
    lp.leftMargin = bounds.left;
    lp.topMargin = bounds.top;
    ((ViewGroup) activity.getWindow().getDecorView()).addView(this, lp);
  }

  /**
   * Image de la zone couverte de la fenetre, telle qu'elle est affichee.
   */
  static Drawable loadDrawable(TransitionOverlay o) {
    View decor = o.activity.getWindow().getDecorView();
    // At least 1x1: createBitmap rejects a zero width or height.
    int w = Math.max(1, o.bounds.width());
    int h = Math.max(1, o.bounds.height());
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Shifts the bounds' top-left to the bitmap origin, e.g. bounds starting at (100, 200) draw
    // the decor at (-100, -200).
    canvas.translate(-o.bounds.left, -o.bounds.top);
    decor.draw(canvas);
    return new BitmapDrawable(o.getResources(), bitmap);
  }

  /**
   * Fait disparaitre l'image avec l'animation de sortie du type donne.
   *
   * @param duration duree en millisecondes (0 : duree de l'animation)
   * @param wait vrai pour rendre la main a la fin de l'animation (les evenements sont traites)
   */
  public void animate(int animType, int duration, boolean wait) {
    int resId = TransitionHelper.getTransitionResourceId(getResources(), animType, false);
    // No exit animation for this type: the overlay stays as it is.
    if (resId <= 0) {
      return;
    }
    Animation animation = AnimationUtils.loadAnimation(activity, resId);
    if (duration > 0) {
      animation.setDuration(duration);
    }
    // Keeps the final state (e.g. fully faded) after the end, until detach().
    animation.setFillAfter(true);
    startAnimation(animation);
    if (wait) {
      // The deadline bounds the wait in case the animation is never drawn and so never reports its
      // end.
      long end = System.currentTimeMillis() + animation.getDuration() + animation.getStartOffset();
      while (!animation.hasEnded() && System.currentTimeMillis() < end) {
        // Events are handled in 10 ms steps so the animation can draw while we wait.
        EventLoop.processEvents(10);
      }
    }
  }

  /**
   * Retire l'image de la fenetre.
   */
  public void detach() {
    clearAnimation();
    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null) {
      parent.removeView(this);
    }
    // Drops the captured bitmap drawable.
    setImageDrawable(null);
  }
}
