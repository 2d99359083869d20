/*
 * Builds WDNotificationCategorie objects. Android calls createFromParcel to rebuild one from a
 * Parcel and newArray to get typed arrays, while create gives the empty instance the allocator
 * needs.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class CategorieCreator implements Allocator<WDNotificationCategorie>, Parcelable.Creator<WDNotificationCategorie> {

   @Override
   public WDNotificationCategorie createFromParcel(Parcel pIn) {
      return new WDNotificationCategorie(pIn);
   }

   @Override
   public WDNotificationCategorie[] newArray(int pSize) {
      return new WDNotificationCategorie[pSize];
   }

   @Override
   public WDNotificationCategorie create() {
      return new WDNotificationCategorie();
   }

}
