/*
 * Parcelable.Creator that rebuilds CategoryData objects through their Parcel constructor and
 * allocates CategoryData arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryDataCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new CategoryData(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CategoryData[size];
  }
}
