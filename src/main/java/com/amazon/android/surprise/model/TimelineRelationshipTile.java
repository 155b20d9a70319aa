package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;

/**
 * Used to represent the relationship between two contacts in the timeline.
 */
public class TimelineRelationshipTile extends TimelineTile implements Parcelable {

    private CompositeContact contact;

    /**
     * Creates a relationship tile.  This shows the relationship between two people.
     *
     * @param inParcel the parcel to read the tile from
     */
    public TimelineRelationshipTile(final Parcel inParcel) {
        // The base tile fields come first, then the contact's own parcel data, matching
        // writeToParcel.
        super(inParcel);

        contact = new CompositeContact(inParcel);
    }

    /**
     * Relationship tile, showing contact and the relationship across.
     *
     * @param contact parceled contact object
     */
    public TimelineRelationshipTile(CompositeContact contact) {
        // Built in code only, since parseTileType never yields RELATIONSHIP. It needs the
        // BaseApplication instance, and its date and catalog id stay null.
        super(ListItemType.RELATIONSHIP);
        this.contact = contact;
        this.setTitle(String.format(BaseApplication.getInstance().getString(R.string.relationship_title),
                                    contact.getName(), contact.getName()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        contact.writeToParcel(out, flags);
    }

    public static final Parcelable.Creator<TimelineRelationshipTile> CREATOR = new TimelineRelationshipTileCreator();
}
