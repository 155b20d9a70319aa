/*
 * Parcelable.Creator that rebuilds Surprise objects through their Parcel constructor and allocates
 * Surprise arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SurpriseCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Surprise(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new Surprise[size];
  }
}
