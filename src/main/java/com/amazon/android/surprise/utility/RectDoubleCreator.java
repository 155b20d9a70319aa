/*
 * Parcelable creator for RectDouble. It builds an empty instance, fills its four edges from the
 * parcel, and allocates typed RectDouble arrays.
 */
package com.amazon.android.surprise.utility;

import android.os.Parcel;
import android.os.Parcelable;

final class RectDoubleCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    RectDouble localRectDouble = new RectDouble();
    localRectDouble.readFromParcel(paramParcel);
    return localRectDouble;
  }
  
  public final Object[] newArray(int size)
  {
    return new RectDouble[size];
  }
}
