/*
 * Built from one entry of a server history page or restored from a Parcel. writeToParcel and the
 * Parcel constructor must list the six fields in the same order, or restored items get shifted
 * fields.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sent surprise of the history list.
 */
public class SurpriseHistoryItem implements Parcelable {

	private String surpriseId;

	private String orderId;

	private String recipientName;

	/**
	 * Delivery date, yyyy-MM-dd.
	 */
	private String date;

	/**
	 * Null when the server gives none.
	 */
	private String status;

	/**
	 * Card layout id, the {id} of the profile's card image template.
	 */
	private String cardId;

	/**
	 * Reads in writeToParcel's order. readString and writeString both carry nulls, so a null
	 * orderId or status survives the trip.
	 */
	SurpriseHistoryItem(final Parcel in) {
		surpriseId = in.readString();
		orderId = in.readString();
		recipientName = in.readString();
		date = in.readString();
		status = in.readString();
		cardId = in.readString();
	}

	/**
	 * Reads {surpriseId, orderId?, recipientName, deliveryDate, status?, cardId}.
	 */
	public SurpriseHistoryItem(final JSONObject json) throws JSONException {
		// Required keys use getString, which throws JSONException when a key is absent;
		// SurpriseCache.parseHistory catches it and stops reading the page.
		surpriseId = json.getString("surpriseId");
		// Optional keys are given null as their fallback instead of throwing.
		orderId = JsonUtils.optStringOr(json, "orderId", null);
		recipientName = json.getString("recipientName");
		date = json.getString("deliveryDate");
		status = JsonUtils.optStringOr(json, "status", null);
		cardId = json.getString("cardId");
	}

	public final String getRecipientName() {
		return recipientName;
	}

	public final String getDate() {
		return date;
	}

	public final String getStatus() {
		return status;
	}

	public final String getCardId() {
		return cardId;
	}

	/**
	 * The surprise id.
	 */
	public final String getItemKey() {
		return surpriseId;
	}

	/**
	 * The order id.
	 */
	public final String getItemLabel() {
		return orderId;
	}

	@Override
	public int describeContents() {
		// 0 means none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		out.writeString(surpriseId);
		out.writeString(orderId);
		out.writeString(recipientName);
		out.writeString(date);
		out.writeString(status);
		out.writeString(cardId);
	}

	public static final Parcelable.Creator<SurpriseHistoryItem> CREATOR = new SurpriseHistoryItemCreator();
}
