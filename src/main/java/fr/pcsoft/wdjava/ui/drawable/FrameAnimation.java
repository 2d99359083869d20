/*
 * Plays the frames of an AnimationDrawable with its own scheduling, forwards or backwards, and can
 * append mirrored frames for back-and-forth playback. frameIndex and running hold the position and
 * the playback state. showFrame selects a frame and schedules run, which calls advance to step to
 * the next frame. A listener is told when playback starts and when a one-shot run reaches its end.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class FrameAnimation extends AnimationDrawable {
  private int frameIndex = 0;
  private boolean running = false;
  private boolean reversed = false;
  private boolean mirrored = false;

  @Override
  public boolean isRunning() {
    return running;
  }

  // ignores the restart request
  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    return super.setVisible(visible, false);
  }

  @Override
  public void start() {
    // Restarting stops first, so a running animation begins again from its first frame or, when
    // reversed, its last.
    if(isRunning()) {
      stop();
    }
    super.start();
    // The listener call and the first scheduled frame come only when the local running flag is
    // still clear after super.start() and the drawable is visible.
    if (!isRunning() && isVisible()) {
      if (listener != null) {
        listener.onStart(this);
      }
      // The third argument keeps scheduling unless there is a single frame that plays once.
      showFrame(reversed ? getNumberOfFrames() - 1 : 0, false, getNumberOfFrames() > 1 || !isOneShot());
    }
  }

  @Override
  public void stop() {
    if(isRunning()) {
      frameIndex = 0;
      unscheduleSelf(this);
    }
    super.stop();
  }

  @Override
  public void unscheduleSelf(Runnable what) {
    // Any removal of the pending callback marks playback as stopped; showFrame sets the flag again
    // when it reschedules.
    running = false;
    super.unscheduleSelf(what);
  }

  @Override
  public void run() {
    advance(false);
  }

  private void advance(boolean fromUser) {
    int current = frameIndex + (reversed ? -1 : 1);
    final int last = getNumberOfFrames();
    boolean atEnd = false;
    // A one-shot run ends on the frame that reaches the end for its direction. With 4 frames going
    // forward, the step from frame 2 lands on 3, which is shown without a further callback, and
    // then onFinish fires.
    if (isOneShot() && (reversed ? current <= 0 : current >= last - 1)) {
      atEnd = true;
    }
    if (!isOneShot()) {
      // Looping wraps around: forward from frame 3 of 4 goes to 0, and backwards from 0 goes to 3.
      if (current >= last) {
        current = 0;
      } else if (current < 0) {
        current = last - 1;
      }
    }
    showFrame(current, fromUser, !atEnd);
    if (listener != null && atEnd) {
      listener.onFinish(this);
    }
  }

  public boolean isReversed() {
    return reversed;
  }

  public void setReversed(boolean reverse) {
    if(reversed == reverse) {
      return;
    }
    // A running animation is restarted so it picks up from the end that matches the new direction.
    final boolean isRunning = isRunning();
    if(isRunning) {
      stop();
    }
    reversed = reverse;
    if(isRunning) {
      start();
    }
  }

  public boolean isMirrored() {
    return mirrored;
  }

  private void showFrame(final int frame, boolean fromUser, boolean scheduled) {
    if (frame >= getNumberOfFrames()) {
      return;
    }
    frameIndex = frame;
    selectDrawable(frame);
    // Removing the pending callback first leaves at most one run scheduled.
    if(fromUser || scheduled) {
      unscheduleSelf(this);
    }

    if (scheduled) {
      frameIndex = frame;
      running = true;
      // The next step is due after the current frame's own duration.
      scheduleSelf(this, SystemClock.uptimeMillis() + getDuration(frame));
    } else {
      running = false;
    }
  }

  private AnimationListener listener;

  public FrameAnimation() {
    super();
  }

  public FrameAnimation(Drawable[] layers, int frameDuration, boolean mirroring, boolean reverse, boolean repeat) {
    super();
    for (Drawable drawable : layers) {
      addFrame(drawable, frameDuration);
    }
    // One-shot must be set before addReverseFrames, which reads it to choose where the mirrored
    // run stops.
    setOneShot(!repeat);
    setReversed(reverse);
    if (mirroring) {
      addReverseFrames();
    }
    selectDrawable(reverse ? getNumberOfFrames() - 1 : 0);
  }

  public static final FrameAnimation fromDrawable(AnimationDrawable source, final int frameDuration, boolean mirror, boolean reverse, boolean repeat) {
    FrameAnimation result = new FrameAnimation();
    int nbFrames = source.getNumberOfFrames();
    // A mirrored source holds its forward frames plus their mirror. If mirroring is asked again,
    // all frames are copied and the result is marked mirrored so no second mirror is added.
    // Otherwise only the forward half is kept: 4 frames mirror to 6 when looping or to 7 when
    // one-shot, and 6/2+1 and 7/2+1 both give 4.
    if (source instanceof FrameAnimation && ((FrameAnimation)source).mirrored) {
      if (mirror) {
        result.mirrored = true;
        mirror = false;
      } else {
        nbFrames = nbFrames / 2 + 1;
      }
    }
    int duration;
    for (int i = 0; i < nbFrames; i++) {
      duration = frameDuration;
      // A negative duration keeps each source frame's own duration.
      if (duration < 0) {
        duration = source.getDuration(i);
      }
      result.addFrame(source.getFrame(i), duration);
    }
    result.setOneShot(!repeat);
    result.setReversed(reverse); // apply reversed before selectDrawable !
    if (mirror) {
      result.addReverseFrames();
    }
    result.selectDrawable(reverse ? result.getNumberOfFrames() - 1 : 0);
    return result;
  }

  public void addReverseFrames() {
    if (!mirrored) {
      // Frames are appended from the second-to-last back down. 4 looping frames become
      // 0,1,2,3,2,1, so the wrap to 0 does not show frame 0 twice, while one-shot gives
      // 0,1,2,3,2,1,0.
      for (int i = getNumberOfFrames() - 2, imax = (isOneShot() ? 0 : 1); i >= imax; i--) {
        addFrame(getFrame(i), getDuration(i));
      }
      mirrored = true;
    }
  }

  public final AnimationListener getListener() {
    return listener;
  }

  public void setListener(AnimationListener listener) {
    this.listener = listener;
  }
}
