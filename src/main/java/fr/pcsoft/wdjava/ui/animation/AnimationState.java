/*
 * Read-only view of an animation's cancelled flag and its item position.
 */
package fr.pcsoft.wdjava.ui.animation;

public interface AnimationState {
  public boolean isCancelled();

  public int getPosition();
}
