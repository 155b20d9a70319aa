/*
 * Parcelable.Creator that rebuilds Cards objects through their Parcel constructor and allocates
 * Cards arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CardsCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Cards(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new Cards[size];
  }
}
