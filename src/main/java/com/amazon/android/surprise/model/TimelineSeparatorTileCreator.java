/*
 * A Parcelable.Creator that rebuilds TimelineSeparatorTile objects through their Parcel
 * constructor and allocates typed arrays, serving as their CREATOR field.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Parcel creator
*/
final class TimelineSeparatorTileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new TimelineSeparatorTile(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new TimelineSeparatorTile[size];
    }
}
