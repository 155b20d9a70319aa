package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses timeline tile information.
 */
public abstract class TimelineTile implements Parcelable {

    private ListItemType type;

    private String title;

    private String catalogId;

    private String date;

    private boolean viewed;

    /**
     * Reads the type ordinal again, because TimelineData writes it once before each tile and
     * tile.writeToParcel writes it once more. The ordinals depend on the declaration order of
     * ListItemType.
     */
    public TimelineTile(final Parcel inParcel) {
        int ox = inParcel.readInt();
        type = ListItemType.values()[ox];
        title = inParcel.readString();
        catalogId = inParcel.readString();
        date = inParcel.readString();
        viewed = inParcel.readByte() != 0;
    }

    public TimelineTile(final ListItemType type) {
        this.type = type;
    }

    public TimelineTile(final JSONObject jsonTile) throws JSONException {
        type = parseTileType(JsonUtils.optString(jsonTile, "type"));
        title = JsonUtils.optString(jsonTile, "title");
        catalogId = JsonUtils.optString(jsonTile, "catalogId");
        date = JsonUtils.optString(jsonTile, "date");
        // Tiles parsed from JSON always start unviewed. Only parcels keep the viewed flag.
        viewed = false;

    }

    /**
     * Parses the timeline item from the parcel object.  The type of parcel object is returned.
     *
     * @param type the type of parcelable item.
     * @param inParcel the parcelable item.
     * @return a timeline tile
     */
    public static TimelineTile readTileFromParcel(final ListItemType type, final Parcel inParcel) {
        // Types with no subclass here return null, and TimelineData drops those tiles.
        switch (type) {
            case OCCASION:
                return new TimelineOccasionTile(inParcel);
            case HOLIDAY:
                return new TimelineHolidayTile(inParcel);
            case MARKETING:
                return new TimelineMarketingTile(inParcel);
            case RELATIONSHIP:
                return new TimelineRelationshipTile(inParcel);
            case SEPARATOR:
                return new TimelineSeparatorTile(inParcel);
            default:
                return null;
        }
    }

    /**
     * Returns the type associated with a string that identifies the tile.
     * 
     * @param type the string that is used to represent the tile type.
     * @return the matching tile type, or UNKNOWN if none matches
     */
    public static ListItemType parseTileType(String type) {
        // Matches are exact and case-sensitive, and a null type throws NullPointerException.
        // "friendOccasion" maps to OCCASION.
        if (type.equals("friendOccasion")) {
	        return ListItemType.OCCASION;
	    } else if (type.equals("holiday")) {
	        return ListItemType.HOLIDAY;
	    } else if (type.equals("marketing")) {
	        return ListItemType.MARKETING;
	    } else if (type.equals("separator")) {
	        return ListItemType.SEPARATOR;
	    } else {
	        return ListItemType.UNKNOWN;
	    }
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void setDate(final String date) {
        this.date = date;
    }

    public final ListItemType getType() {
        return type;
    }

    public final String getTitle() {
        return title;
    }

    public final String getCatalogId() {
        return catalogId;
    }

    public final String getDate() {
        return date;
    }

    public final boolean isViewed() {
        return viewed;
    }

    public final void markViewed() {
        this.viewed = true;
    }

    @Override
    public String toString() {
        // TimelineData builds equals and hashCode from this string, so changing it changes their
        // equality.
        return type + ":" + title;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Subclasses call this first and then append their own fields.
        out.writeInt(type.ordinal());
        out.writeString(title);
        out.writeString(catalogId);
        out.writeString(date);
        out.writeByte((byte) (viewed ? 1 : 0));
    }
}
