/*
 * A holiday tile adds no fields of its own: JSON parsing and parcel reading go through
 * TimelineTile's constructors, and writing uses the inherited writeToParcel.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses timeline tile information.
 */
public class TimelineHolidayTile extends TimelineTile implements Parcelable {

	public TimelineHolidayTile(final Parcel inParcel) {
		super(inParcel);
	}
	
	public TimelineHolidayTile(final JSONObject jsonTile) throws JSONException {
		super(jsonTile);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<TimelineHolidayTile> CREATOR = new TimelineHolidayTileCreator();
}
