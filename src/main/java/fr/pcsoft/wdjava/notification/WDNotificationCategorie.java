/*
 * Describes a notification channel by its identifier, name, description and importance, and
 * converts in both directions: fromChannel copies an existing system channel, and getChannel
 * builds a new one from the stored values. It also travels in a Parcel, read back in the order
 * writeToParcel writes the four fields, and is embedded in the Parcel of a WDNotification.
 */
package fr.pcsoft.wdjava.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Categorie de notifications (type NotificationCatégorie) : un canal de notification du systeme
 * (Android 8 et plus).
 */
public class WDNotificationCategorie extends WDObjet implements Parcelable {

  public static final Parcelable.Creator<WDNotificationCategorie> CREATOR = new CategorieCreator();

  private String m_strId = "";
  private String m_strNom = "";
  private String m_strDescription = "";
  /**
   * Importance starts at the system default level until a Parcel or a channel supplies another.
   */
  private int m_nImportance = NotificationManager.IMPORTANCE_DEFAULT;

  public WDNotificationCategorie() {
  }

  public WDNotificationCategorie(Parcel source) {
    m_strId = source.readString();
    m_strNom = source.readString();
    m_strDescription = source.readString();
    m_nImportance = source.readInt();
  }

  /**
   * Categorie qui decrit le canal existant.
   */
  public static WDNotificationCategorie fromChannel(NotificationChannel channel) {
    WDNotificationCategorie categorie = new WDNotificationCategorie();
    categorie.m_strId = channel.getId();
    // A null channel name or description becomes an empty string, so these fields stay non-null.
    categorie.m_strNom = channel.getName() != null ? channel.getName().toString() : "";
    categorie.m_strDescription = channel.getDescription() != null ? channel.getDescription() : "";
    categorie.m_nImportance = channel.getImportance();
    return categorie;
  }

  /**
   * Canal du systeme decrit par la categorie.
   */
  public NotificationChannel getChannel() {
    // The new channel is only constructed here, not registered with the system.
    NotificationChannel channel = new NotificationChannel(m_strId, m_strNom, m_nImportance);
    channel.setDescription(m_strDescription);
    return channel;
  }

  @Override
  public String getNomType() {
    return "NotificationCatégorie";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(m_strId);
    dest.writeString(m_strNom);
    dest.writeString(m_strDescription);
    dest.writeInt(m_nImportance);
  }
}
