/*
 * Calls NotificationHelper.reset when the application ends.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class NotificationApplicationListener extends ApplicationListener {
   @Override
   public void onApplicationEnd() {
      NotificationHelper.reset();
   }
}
