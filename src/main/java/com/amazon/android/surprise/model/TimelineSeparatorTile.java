/*
 * A separator tile carries only the base tile fields: parsing, parcel reading and writing all go
 * through TimelineTile, and TimelineData skips separators when choosing its current index.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses timeline tile information.
 */
public class TimelineSeparatorTile extends TimelineTile implements Parcelable {

	public TimelineSeparatorTile(final Parcel inParcel) {
		super(inParcel);
	}
	
	public TimelineSeparatorTile(final JSONObject jsonTile) throws JSONException {
		super(jsonTile);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<TimelineSeparatorTile> CREATOR = new TimelineSeparatorTileCreator();
}
