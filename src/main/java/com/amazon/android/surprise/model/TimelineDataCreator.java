/*
 * Rebuilds TimelineData from a Parcel through its Parcel constructor and allocates typed arrays,
 * for its CREATOR field.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Parcel creator
*/
final class TimelineDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new TimelineData(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new TimelineData[size];
    }
}
