/*
 * Stores the label of a notification action button and copies it to and from a Parcel. The Parcel
 * constructor reads the single string that writeToParcel writes.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Bouton d'action d'une notification (type NotificationAction) : son libelle.
 */
public class WDNotificationAction extends WDObjet implements Parcelable {

  /**
   * Parcelable requires this public static field named CREATOR.
   */
  public static final Parcelable.Creator<WDNotificationAction> CREATOR = new ActionCreator();

  private String m_strLibelle = "";

  public WDNotificationAction() {
  }

  public WDNotificationAction(Parcel source) {
    m_strLibelle = source.readString();
  }

  @Override
  public String getNomType() {
    return "NotificationAction";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(m_strLibelle);
  }
}
