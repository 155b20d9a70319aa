/*
 * Parcelable.Creator that rebuilds CompositeContact objects through their Parcel constructor and
 * allocates CompositeContact arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CompositeContactCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new CompositeContact(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CompositeContact[size];
  }
}
