/*
 * An occasion tile adds a registry id and an occasion id to the base tile fields. Both are
 * required in JSON, because getString throws when either is missing. In a parcel they follow the
 * base fields: they are written after super.writeToParcel and read after super(inParcel), in the
 * same order.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses timeline tile information.
 */
public class TimelineOccasionTile extends TimelineTile implements Parcelable {

	private String registryId;
	
	private String occasionId;
	
	public TimelineOccasionTile(final Parcel inParcel) {
		super(inParcel);
		registryId = inParcel.readString();
		occasionId = inParcel.readString();
	}
	
	public TimelineOccasionTile(final JSONObject jsonTile) throws JSONException {
		super(jsonTile);
		registryId = jsonTile.getString("registryId");
		occasionId = jsonTile.getString("occasionId");
	}
	
	public final String getRegistryId() {
		return registryId;
	}
	
	public final String getOccasionId() {
		return occasionId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(registryId);
		out.writeString(occasionId);
	}
	
	public static final Parcelable.Creator<TimelineOccasionTile> CREATOR = new TimelineOccasionTileCreator();
}
