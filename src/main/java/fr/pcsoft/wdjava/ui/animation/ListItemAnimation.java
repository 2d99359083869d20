/*
 * Collapses one AbsListView row from its current height to zero by rewriting the row's layout
 * height on each animator update, then posts a reset back to the start height. create() finds the
 * row view, start() goes straight to end() when the view is missing or the row is the list's last,
 * and cancel() sets the flag reported through AnimationState before ending.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.thread.ThreadManager;

public class ListItemAnimation extends SizeAnimator implements AnimationState {
  private boolean cancelled = false;
  private int position = -1;
  private AbsListView listView;

  @Override
  public void start() {
    // A row that is not a current child of the list (null view), or the last row, ends at once
    // instead of animating.
    if (view != null && position != listView.getCount() - 1) {
      super.start();
    }
    else {
      end();
    }
  }

  @Override
  protected void applyValue(int value) {
    setItemHeight(value);
  }

  final void setItemHeight(int value) {
    if (view != null && view.getParent() != null) {
      final ViewGroup.LayoutParams layout = view.getLayoutParams();
      layout.height = value;
      view.setLayoutParams(layout);
    }
  }

  @Override
  public final int getPosition() {
    return position;
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    final int v = ((Integer) animation.getAnimatedValue()).intValue();
    applyValue(v);
    // At zero, restoring the start height is posted to the handler, so it runs after this update
    // rather than inside it.
    if (v == 0) {
      ThreadManager.getHandler().post(new HeightRunnable(this));
    }
  }

  @Override
  public final void release() {
    super.release();
    this.listView = null;
  }

  /**
   * Constructeur.<br>
   * <br>
   */
  private ListItemAnimation(View view, int duration, int initialHeight, AbsListView listView, int position) {
    super(view, duration, initialHeight, 0, null);
    this.listView = listView;
    this.position = position;
  }

  public static ListItemAnimation create(AbsListView listView, int position) {
    // The child index is relative to the first visible position: position 12 with first visible
    // position 10 gives child 2; a row outside that range yields no view and an initial height of
    // -1.
    final View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
    final int initialHeight = view != null ? view.getHeight() : -1;
    final ListItemAnimation a = new ListItemAnimation(view, Timing.DEFAULT_DURATION, initialHeight, listView, position);
    return a;
  }

  @Override
  public void cancel() {
    cancelled = true;
    end();
  }
}
