/*
 * Keeps the display style of a notification, 0 for standard, and writes it to or reads it from a
 * Parcel as one int.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Format d'affichage d'une notification (type NotificationFormat) : son style (0 : standard).
 */
public class WDNotificationFormat extends WDObjet implements Parcelable {

  public static final Parcelable.Creator<WDNotificationFormat> CREATOR = new FormatCreator();

  /**
   * The style stays 0 unless a Parcel restores another value.
   */
  private int m_nStyle = 0;

  public WDNotificationFormat() {
  }

  public WDNotificationFormat(Parcel source) {
    m_nStyle = source.readInt();
  }

  @Override
  public String getNomType() {
    return "NotificationFormat";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(m_nStyle);
  }
}
