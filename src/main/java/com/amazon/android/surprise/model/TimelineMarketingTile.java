/*
 * Extends TimelineTile with a link, a message and an optional image URL, read from tile JSON or
 * from a Parcel. Both paths let the base class read its own part first.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timeline tile that invites the user to an action of the app, named by its link (for example
 * "add-contacts" or "send-feedback").
 */
public class TimelineMarketingTile extends TimelineTile implements Parcelable {

	private String link;

	private String message;

	/**
	 * Null when the tile has no image of its own.
	 */
	private String imageUrl;

	/**
	 * Reads the subclass fields after the base fields, in the same order writeToParcel writes
	 * them.
	 */
	public TimelineMarketingTile(final Parcel inParcel) {
		super(inParcel);
		link = inParcel.readString();
		message = inParcel.readString();
		imageUrl = inParcel.readString();
	}

	/**
	 * The link is required; message and imageUrl are optional.
	 */
	public TimelineMarketingTile(final JSONObject jsonTile) throws JSONException {
		super(jsonTile);
		// getString throws JSONException when link is missing, so a tile without one fails to
		// build.
		link = jsonTile.getString("link");
		message = JsonUtils.optString(jsonTile, "message");
		// Unlike message, which goes through JsonUtils.optString, imageUrl is given null as its
		// explicit fallback.
		imageUrl = JsonUtils.optStringOr(jsonTile, "imageUrl", null);
	}

	public final String getLink() {
		return link;
	}

	/**
	 * The action is the link.
	 */
	public final String getAction() {
		// Returns the same string as getLink.
		return link;
	}

	public final String getMessage() {
		return message;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Must stay first, because the Parcel constructor calls super(inParcel) before reading
		// link.
		super.writeToParcel(out, flags);
		out.writeString(link);
		out.writeString(message);
		out.writeString(imageUrl);
	}

	public static final Parcelable.Creator<TimelineMarketingTile> CREATOR = new TimelineMarketingTileCreator();
}
