/*
 * Parcelable.Creator that rebuilds SurpriseHistoryItem objects through their Parcel constructor
 * and allocates SurpriseHistoryItem arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SurpriseHistoryItemCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new SurpriseHistoryItem(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SurpriseHistoryItem[size];
  }
}
