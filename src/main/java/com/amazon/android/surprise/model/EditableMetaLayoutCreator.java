/*
 * Parcelable.Creator that rebuilds EditableMetaLayout objects through their Parcel constructor and
 * allocates EditableMetaLayout arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EditableMetaLayoutCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new EditableMetaLayout(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new EditableMetaLayout[size];
  }
}
