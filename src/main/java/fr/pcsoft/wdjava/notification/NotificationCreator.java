/*
 * Builds WDNotification objects. Android calls createFromParcel to rebuild one from a Parcel and
 * newArray for typed arrays, while create returns an empty instance for the allocator.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class NotificationCreator implements Allocator<WDNotification>, Parcelable.Creator<WDNotification> {

   @Override
   public WDNotification createFromParcel(Parcel pIn) {
      return new WDNotification(pIn);
   }

   @Override
   public WDNotification[] newArray(int pSize) {
      return new WDNotification[pSize];
   }

   @Override
   public WDNotification create() {
      return new WDNotification();
   }

}
