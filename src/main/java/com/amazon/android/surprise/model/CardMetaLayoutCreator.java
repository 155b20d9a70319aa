/*
 * Parcelable.Creator that rebuilds CardMetaLayout objects through their Parcel constructor and
 * allocates CardMetaLayout arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CardMetaLayoutCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new CardMetaLayout(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CardMetaLayout[size];
  }
}
