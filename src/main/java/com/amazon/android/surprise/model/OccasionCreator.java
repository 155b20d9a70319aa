/*
 * Parcelable.Creator that rebuilds Occasion objects through their Parcel constructor and allocates
 * Occasion arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OccasionCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Occasion(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new Occasion[size];
  }
}
