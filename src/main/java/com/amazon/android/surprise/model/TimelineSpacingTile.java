/*
 * A tile built only in code, with no JSON or Parcel constructor, that carries an integer spacing
 * alongside its item type.
 */
package com.amazon.android.surprise.model;

public class TimelineSpacingTile extends TimelineTile {

    private int spacing;

    public TimelineSpacingTile(final int spacing, final ListItemType type) {
        super(type);
        this.spacing = spacing;
    }

    public final int getSpacing() {
        return spacing;
    }

    @Override
    public int describeContents() {
        return spacing;
    }
}
