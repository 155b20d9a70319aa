/*
 * Describes a page layout: a color string, a preview flag, optional gift, picture and signature
 * rectangles, and a list of editable elements. It is built from JSON or a Parcel and written back
 * with writeToParcel. equals and hashCode both come from the toString text, which covers only the
 * color and each element's id and rect string.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.android.surprise.utility.RectDouble;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageMetaLayout implements Parcelable {
    private String color;
    /**
     * Initialized here so both constructors append into it; getTexts hands out this same list.
     */
    private ArrayList<EditableMetaLayout> texts = new ArrayList<EditableMetaLayout>();
    private RectDouble giftRect;
    private RectDouble sigRect;
    private RectDouble picRect;
    private boolean hasPreview;

    public static final Parcelable.Creator<PageMetaLayout> CREATOR = new PageMetaLayoutCreator();

    /**
     * Constructor
     * 
     * @param json
     * @throws JSONException
     */
    public PageMetaLayout(final JSONObject json) throws JSONException {
        this.color = JsonUtils.optString(json, "color");
        this.hasPreview = JsonUtils.optBoolean(json, "hasPreview");

        // Each rectangle is optional and may stay null.
        this.giftRect = JsonUtils.optRectDouble(json, "giftRect");
        this.picRect = JsonUtils.optRectDouble(json, "picRect");
        this.sigRect = JsonUtils.optRectDouble(json, "sigRect");

        // Elements are added in array order; a malformed entry throws and aborts construction.
        if (json.has("texts")) {
            final JSONArray textArr = json.getJSONArray("texts");
            for (int i = 0; i < textArr.length(); i++) {
                JSONObject textJson = textArr.getJSONObject(i);
                this.texts.add(new EditableMetaLayout(textJson));
            }
        }
    }

    /**
     * Constructor
     * 
     * @param source
     */
    public PageMetaLayout(final Parcel source) {
        this.color = source.readString();
        this.hasPreview = source.readInt() != 0;
        // Each optional rectangle is preceded by a 0 or 1 flag. They are read in gift, picture,
        // signature order to match writeToParcel, which differs from the order of the field
        // declarations.
        if (source.readInt() > 0) {
            this.giftRect = new RectDouble(source);
        }
        if (source.readInt() > 0) {
            this.picRect = new RectDouble(source);
        }
        if (source.readInt() > 0) {
            this.sigRect = new RectDouble(source);
        }

        final int textsCount = source.readInt();
        for (int i = 0; i < textsCount; i++) {
            this.texts.add(new EditableMetaLayout(source));
        }
    }

    public final String getColor() {
        return this.color;
    }

    public final ArrayList<EditableMetaLayout> getTexts() {
        return this.texts;
    }

    public final RectDouble getGiftRect() {
        return this.giftRect;
    }

    public final RectDouble getSigRect() {
        return this.sigRect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final RectDouble getPicRect() {
        return this.picRect;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PageMetaLayout)) {
            return false;
        }
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Built from the same string as equals, so equal pages share a hash.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example: color "ffffff" with elements printing "a:R1" and "b:R2" gives
        // "ffffff::a:R1:b:R2"; hasPreview and the three rectangles do not affect it.
        sb.append(this.color + ":");

        for (EditableMetaLayout t : this.texts) {
            sb.append(":");
            sb.append(t.toString());
        }

        return sb.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.color);
        dest.writeInt(this.hasPreview ? 1 : 0);
        dest.writeInt(this.giftRect == null ? 0 : 1);
        if (this.giftRect != null) {
            this.giftRect.writeToParcel(dest, flags);
        }
        dest.writeInt(this.picRect == null ? 0 : 1);
        if (this.picRect != null) {
            this.picRect.writeToParcel(dest, flags);
        }
        dest.writeInt(this.sigRect == null ? 0 : 1);
        if (this.sigRect != null) {
            this.sigRect.writeToParcel(dest, flags);
        }
        // The element count comes before the elements so the Parcel constructor knows how many to
        // read.
        dest.writeInt(this.texts.size());
        for (EditableMetaLayout text : this.texts) {
            text.writeToParcel(dest, flags);
        }
    }

}
