/*
 * Parcelable.Creator that rebuilds PageMetaLayout objects through their Parcel constructor and
 * allocates PageMetaLayout arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PageMetaLayoutCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new PageMetaLayout(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new PageMetaLayout[size];
  }
}
