/*
 * Builds WDNotificationAction objects. Android calls createFromParcel to rebuild one from a Parcel
 * and newArray to get typed arrays, while create gives the empty instance the allocator needs.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class ActionCreator implements Parcelable.Creator<WDNotificationAction>, Allocator<WDNotificationAction> {

   @Override
   public WDNotificationAction[] newArray(int pSize) {
      return new WDNotificationAction[pSize];
   }

   @Override
   public WDNotificationAction createFromParcel(Parcel pSource) {
      return new WDNotificationAction(pSource);
   }

   @Override
   public WDNotificationAction create() {
      return new WDNotificationAction();
   }
}
