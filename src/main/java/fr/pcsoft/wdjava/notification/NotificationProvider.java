package fr.pcsoft.wdjava.notification;

import android.app.Notification;

/**
 * Supplies a notification and the id it is shown under.
 */
public interface NotificationProvider {
   /**
    * Crée une notification.
    * @param pId : identifiant de la notification
    * @return la notification créée
    */
   public Notification createNotification(int pId);
   
   /**
    * Retourne l'identifiant associé à la notification
    */
   public int getId();
}
