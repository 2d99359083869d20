/*
 * Callbacks a FrameAnimation makes when playback starts and when a one-shot run finishes.
 */
package fr.pcsoft.wdjava.ui.drawable;

public interface AnimationListener {
  public void onStart(FrameAnimation animation);

  public void onFinish(FrameAnimation animation);
}
