/*
 * Parcelable.Creator that rebuilds ContactsList objects through their Parcel constructor and
 * allocates ContactsList arrays of the requested size.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactsListCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new ContactsList(paramParcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new ContactsList[size];
  }
}
