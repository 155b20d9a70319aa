/*
 * Holds one dated occasion for a contact: id, title, external type id, reminder days, annual flag
 * and date. It can be built empty, from JSON or from a Parcel. CompositeContact reads and writes
 * occasions inline in its own parcel, so the field order here is part of that layout.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Occasion implements Parcelable {
    private String occasionId;
    private String title;
    private String externalTypeId;
    private int notifyDays;
    private boolean annual;
    private String date;

    public static final Parcelable.Creator<Occasion> CREATOR = new OccasionCreator();

    /**
     * Constructor
     */
    public Occasion() {
    }

    /**
     * Constructor
     * 
     * @param in
     */
    Occasion(final Parcel in) {
        // The read order must match writeToParcel: id, title, external type, days, the annual flag
        // as 0 or 1, then the date.
        this.occasionId = in.readString();
        this.title = in.readString();
        this.externalTypeId = in.readString();
        this.notifyDays = in.readInt();
        this.annual = in.readInt() != 0;
        this.date = in.readString();
    }

    /**
     * Constructor
     * 
     * @param json
     * @throws JSONException
     */
    Occasion(final JSONObject json) throws JSONException {
        this.occasionId = JsonUtils.optString(json, "occasionId");
        this.title = JsonUtils.optString(json, "title");
        this.externalTypeId = JsonUtils.optString(json, "externalTypeId");
        // notifyDays passes 0 as its fallback.
        this.notifyDays = JsonUtils.optInt(json, "notifyDays", 0);
        this.annual = JsonUtils.optBoolean(json, "isAnnual");
        this.date = JsonUtils.optString(json, "date");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getOccasionId() {
        return this.occasionId;
    }

    public final void setNotifyDays(final int notifyDays) {
        this.notifyDays = notifyDays;
    }

    /**
     * Sets the occasion id; null is stored as an empty string.
     */
    public final void setOccasionId(final String newOccasionId) {
        // An empty id counts as no id in CompositeContact.addOccasion, so the occasion is appended
        // there without being indexed.
        if (newOccasionId == null) {
            this.occasionId = "";
        } else {
            this.occasionId = newOccasionId;
        }
    }

    public final void setAnnual(final boolean isAnnual) {
        this.annual = isAnnual;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getExternalTypeId() {
        return this.externalTypeId;
    }

    public final void setExternalTypeId(final String externalTypeId) {
        this.externalTypeId = externalTypeId;
    }

    public final int getNotifyDays() {
        return this.notifyDays;
    }

    public final void setDate(final String date) {
        this.date = date;
    }

    public final boolean isAnnual() {
        return this.annual;
    }

    public final String getDate() {
        return this.date;
    }

    /**
     * Writes the same six keys the JSON constructor reads, including "isAnnual" for the annual
     * flag.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("date", this.date);
        json.put("title", this.title);
        json.put("externalTypeId", this.externalTypeId);
        json.put("notifyDays", this.notifyDays);
        json.put("isAnnual", this.annual);
        json.put("occasionId", this.occasionId);

        return json;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Each value is written in the order the Parcel constructor reads it, with the annual flag
        // as 1 or 0.
        dest.writeString(this.occasionId);
        dest.writeString(this.title);
        dest.writeString(this.externalTypeId);
        dest.writeInt(this.notifyDays);
        dest.writeInt(this.annual ? 1 : 0);
        dest.writeString(this.date);
    }

}
