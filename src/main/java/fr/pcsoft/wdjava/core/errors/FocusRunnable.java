/*
 * Runnable that gives focus to its stored component when run; ComponentFocusError queues it
 * through UIThreadUtils.execute on Android.
 */
package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.ui.UIComponent;

class FocusRunnable implements Runnable {
  final ComponentFocusError owner;
  final UIComponent component;

  /* package */ FocusRunnable(ComponentFocusError owner, UIComponent component
  ) {
    this.owner = owner;
    this.component = component;
  }

  @Override
  public void run() {
    component.prendreFocus();
  }
}
