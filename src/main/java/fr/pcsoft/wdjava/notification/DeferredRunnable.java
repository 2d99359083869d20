/*
 * Cancels the default notification through NotificationHelper when run.
 */
package fr.pcsoft.wdjava.notification;

final class DeferredRunnable implements Runnable {
   @Override
   public void run() {
      NotificationHelper.cancelDefaultNotification();
   }
}
