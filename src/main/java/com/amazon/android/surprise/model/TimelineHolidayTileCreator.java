/*
 * Rebuilds TimelineHolidayTile objects from a Parcel through their Parcel constructor and
 * allocates typed arrays, serving as their CREATOR.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Parcel creator
*/
final class TimelineHolidayTileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new TimelineHolidayTile(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new TimelineHolidayTile[size];
    }
}
