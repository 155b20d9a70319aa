/*
 * A Parcelable.Creator that rebuilds TimelineMarketingTile objects through their Parcel
 * constructor and allocates typed TimelineMarketingTile arrays for unmarshalling.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Parcel creator
*/
final class TimelineMarketingTileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new TimelineMarketingTile(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new TimelineMarketingTile[size];
    }
}
