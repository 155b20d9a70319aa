/*
 * Holds one timeline page from the service: date range metadata plus an ordered list of tiles
 * built from JSON by type. While loading, it records currentTileIndex, the position of a
 * non-separator tile dated today or later. In the parcel form, each tile is written after its type
 * ordinal, so the reading constructor can choose the subclass through
 * TimelineTile.readTileFromParcel. equals and hashCode both come from toString, which is the date
 * range plus each tile's type and title.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.android.surprise.utility.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a composite set of Timeline information.
 */
public class TimelineData implements Parcelable {

	private String apiVersion;
	
	private String startDate;
	
	private String endDate;
	
	private String continuationKey;
	
	private String iconImage;
	
	/**
	 * Position in tiles chosen during JSON parsing; it stays 0 when no dated tile is today or
	 * later.
	 */
	private int currentTileIndex;
	
	private ArrayList<TimelineTile> tiles = new ArrayList<TimelineTile>();

	public TimelineData(final Parcel inParcel) {
		apiVersion = inParcel.readString();
		startDate = inParcel.readString();
		endDate = inParcel.readString();
		continuationKey = inParcel.readString();
		iconImage = inParcel.readString();
        currentTileIndex = inParcel.readInt();
		// The tile count comes first, then each tile's type ordinal followed by that tile's own
		// fields.
		int size = inParcel.readInt();
		
		for (int x = 0; x < size; x++) {
			int ox = inParcel.readInt();
			// The ordinal is mapped back through values(), so writer and reader must share the
			// same ListItemType constant order.
			TimelineTile tile = TimelineTile.readTileFromParcel(ListItemType.values()[ox], inParcel);

			if (tile != null) {
				tiles.add(tile);
			}
		}
	}
	
	/**
	 * Creates a new object based on the Json data.
	 * 
	 * @param jsonObject the data from the service.
	 * @throws JSONException if there is an issue parsing data.
	 */
	public TimelineData(final JSONObject jsonObject) throws JSONException {

		apiVersion = JsonUtils.optString(jsonObject, "apiVersion");
        // "timeline" and "tiles" are required, because getJSONObject and getJSONArray throw when
        // they are missing.
        JSONObject timeline = jsonObject.getJSONObject("timeline");
        startDate = JsonUtils.optString(timeline, "startDate");
        endDate = JsonUtils.optString(timeline, "endDate");
        continuationKey = JsonUtils.optString(timeline, "continuationKey");
        iconImage = JsonUtils.optString(timeline, "iconImage");
        JSONArray jsonTiles = timeline.getJSONArray("tiles");

		for (int x = 0; x < jsonTiles.length(); x++) {
			JSONObject jsonTile = jsonTiles.getJSONObject(x);
			TimelineTile tile = null;

			// "type" is required. Unmatched strings map to UNKNOWN, fall to default and leave tile
			// null, so that entry is dropped.
			switch (TimelineTile.parseTileType(jsonTile.getString("type"))) {
			case HOLIDAY:
				tile = new TimelineHolidayTile(jsonTile);
				break;
			case MARKETING:
				// A marketing tile that fails to parse is dropped by itself. Failures in the other
				// tile types propagate and abort the whole timeline.
				try {
					tile = new TimelineMarketingTile(jsonTile);
				} catch (Exception exception) {
                    tile = null;
				}

				break;
			case OCCASION:
				tile = new TimelineOccasionTile(jsonTile);
				break;
			case SEPARATOR:
				tile = new TimelineSeparatorTile(jsonTile);
				break;
			default:
				break;
			}

			if (tile != null) {
                // Separators never set the index. tiles.size() before the add is the index this
                // tile is about to get, and an unparseable date is simply ignored.
                if(currentTileIndex == 0 && tile.getType() != ListItemType.SEPARATOR){
                    try {
                        Date tileDate = DateUtils.parseDate(tile.getDate());
                        if(tileDate.compareTo(DateUtils.getToday()) >= 0){
                            currentTileIndex = tiles.size();
                        }
                    }
                    catch (ParseException parseException)
                    {
                        // Just a date compare.  We don't care if it fails.
                    }
                }

                tiles.add(tile);
			}
		}
	}

	public final ArrayList<TimelineTile> getTiles() {
		return tiles;
	}

    public final int getCurrentTileIndex()
    {
        return this.currentTileIndex;
    }

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		
		if (o instanceof TimelineData == false) {
			return false;
		}
		
		// Two timelines with the same range and the same type:title lines are equal even if their
		// other fields differ.
		return toString().equals(o.toString());
	}
	
	@Override
	public int hashCode() {
		// Kept consistent with equals by hashing the same toString output.
		return toString().hashCode() * 2027;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[" + startDate + "," + endDate + "]");
		
		for (TimelineTile tile : tiles) {
			builder.append("\n");
			builder.append(tile.toString());
		}

		return builder.toString();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(apiVersion);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(continuationKey);
		dest.writeString(iconImage);
        dest.writeInt(currentTileIndex);
		dest.writeInt(tiles.size());
		
		for (TimelineTile tile : tiles) {
			dest.writeInt(tile.getType().ordinal());
			tile.writeToParcel(dest, flags);
		}
	}
	
	public static final Parcelable.Creator<TimelineData> CREATOR = new TimelineDataCreator();
}
