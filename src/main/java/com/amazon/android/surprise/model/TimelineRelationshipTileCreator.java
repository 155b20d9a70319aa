/*
 * A Parcelable.Creator that rebuilds TimelineRelationshipTile objects through their Parcel
 * constructor and allocates typed arrays, serving as their CREATOR field.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Parcel creator
*/
final class TimelineRelationshipTileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new TimelineRelationshipTile(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new TimelineRelationshipTile[size];
    }
}
