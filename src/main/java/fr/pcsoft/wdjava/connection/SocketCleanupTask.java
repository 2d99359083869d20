/*
 * Application listener that closes every registered socket connection when the application ends.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class SocketCleanupTask extends ApplicationListener
{
   @Override
   public void onApplicationEnd()
   {
      SocketManager.closeAll();
   }
}
