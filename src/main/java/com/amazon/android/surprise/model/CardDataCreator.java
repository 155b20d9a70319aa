/*
 * Rebuilds CardData objects from a Parcel through their Parcel constructor and allocates typed
 * CardData arrays for Android unmarshalling.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Parcel creator
*/
final class CardDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new CardData(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CardData[size];
    }
}
