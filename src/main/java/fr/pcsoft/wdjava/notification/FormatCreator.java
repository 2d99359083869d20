/*
 * Builds WDNotificationFormat objects. Android calls createFromParcel to rebuild one from a Parcel
 * and newArray to get typed arrays, while create gives the empty instance the allocator needs.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class FormatCreator implements Parcelable.Creator<WDNotificationFormat>, Allocator<WDNotificationFormat> {

   @Override
   public WDNotificationFormat createFromParcel(Parcel pIn) {
      return new WDNotificationFormat(pIn);
   }

   @Override
   public WDNotificationFormat[] newArray(int pSize) {
      return new WDNotificationFormat[pSize];
   }

   @Override
   public WDNotificationFormat create() {
      return new WDNotificationFormat();
   }

}
