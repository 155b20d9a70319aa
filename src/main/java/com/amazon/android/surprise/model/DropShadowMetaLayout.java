/*
 * Describes a drop shadow as an x and y offset plus a packed ARGB color, read from JSON or a
 * Parcel. Equality goes through the "color [x,y]" string built by toString.
 */
package com.amazon.android.surprise.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropShadowMetaLayout implements Parcelable {
    private double offsetX;
    private double offsetY;
    private int color;

    public static final Parcelable.Creator<DropShadowMetaLayout> CREATOR = new DropShadowMetaLayoutCreator();

    /**
     * Constructor
     * 
     * @param json
     * @throws JSONException
     */
    public DropShadowMetaLayout(final JSONObject json) throws JSONException {

        // offset must be an array whose first two numbers are x and y; a missing array or element
        // throws JSONException.
        JSONArray offset = json.getJSONArray("offset");
        this.offsetX = offset.getDouble(0);
        this.offsetY = offset.getDouble(1);

        // The color is hex without the leading '#'; an empty, absent or unparseable value leaves
        // color at 0.
        String hexColorStr = JsonUtils.optString(json, "color");
        if (hexColorStr != null && !hexColorStr.isEmpty()) {
            try {
                this.color = Color.parseColor("#" + hexColorStr);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Constructor
     * 
     * @param source
     */
    public DropShadowMetaLayout(final Parcel source) {
        this.offsetX = source.readDouble();
        this.offsetY = source.readDouble();
        this.color = source.readInt();
    }

    public final double getOffsetX() {
        return this.offsetX;
    }

    public final double getOffsetY() {
        return this.offsetY;
    }

    public final int getColor() {
        return this.color;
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
        if (!(o instanceof DropShadowMetaLayout)) {
            return false;
        }
        // Two shadows are equal when their strings match, for example "-16777216 [2.0,3.0]".
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {

        int hash;

        final int base = 2027;

        hash = this.color + base;
        // Offsets are scaled by 1000 and truncated, so 1.5 contributes 1500. With color 0, this
        // step gives 2027 * 2027 + 1500 = 4110229, and the next multiplication can wrap around.
        hash = base * hash + (int) (this.offsetX * 1000);
        hash = base * hash + (int) (this.offsetY * 1000);

        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(this.color);
        sb.append(" [");
        sb.append(this.offsetX);
        sb.append(",");
        sb.append(this.offsetY);
        sb.append("]");

        return sb.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order x, y, color must match the Parcel constructor.
        dest.writeDouble(this.offsetX);
        dest.writeDouble(this.offsetY);
        dest.writeInt(this.color);
    }

}
