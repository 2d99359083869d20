/*
 * Restores the list row's height to the animation's start value; ListItemAnimation posts it once
 * the animated height reaches zero.
 */
package fr.pcsoft.wdjava.ui.animation;

class HeightRunnable implements Runnable {
  final ListItemAnimation listItemAnimation;

  @Override
  public void run() {
    listItemAnimation.setItemHeight(listItemAnimation.startValue);
  }

  HeightRunnable(ListItemAnimation listitemanimation) {
    listItemAnimation = listitemanimation;
  }
}
