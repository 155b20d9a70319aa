/*
 * Parcelable.Creator that rebuilds DropShadowMetaLayout objects through their Parcel constructor
 * and allocates DropShadowMetaLayout arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DropShadowMetaLayoutCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new DropShadowMetaLayout(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new DropShadowMetaLayout[size];
  }
}
