/*
 * Describes one editable element on a page, text by default, with its alignment, font, spacing,
 * color, rectangle, optional drop shadow, rotation and character limit. The JSON constructor fills
 * in defaults for absent keys. The Parcel constructor and writeToParcel share one field order. The
 * gravity getters turn the alignment strings into Android Gravity flags, and equality compares the
 * "id:rect" string from toString.
 */
package com.amazon.android.surprise.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

import com.amazon.android.surprise.utility.RectDouble;

import org.json.JSONException;
import org.json.JSONObject;

public class EditableMetaLayout implements Parcelable {
    /**
     * White unless the JSON supplies a valid hex color or setColor is called.
     */
    private int color = Color.WHITE;
    private String id;
    private boolean audio;
    private String type;
    private String behavior;
    private String alignH;
    private String alignV;
    private String font;
    private double fontSize;
    private double lineSpacing;
    private double charSpacing;
    private RectDouble rect;
    private int colorIndex;
    /**
     * Not read from JSON; it stays "" until setDefaultText is called, but it is carried through a
     * Parcel.
     */
    private String defaultText = "";
    private DropShadowMetaLayout dropShadow;
    private String text;
    /**
     * Stores the limit as read; getMaxChars raises values under 24.
     */
    private int maxChars;
    private int rotation;

    public static final Parcelable.Creator<EditableMetaLayout> CREATOR = new EditableMetaLayoutCreator();

    /**
     * Constructor
     * 
     * @param json
     * @throws JSONException
     */
    public EditableMetaLayout(final JSONObject json) throws JSONException {

        // Absent keys fall back to defaults: alignments to "center", both spacings to 1.0,
        // behavior to "multiline" and type to "text".
        this.alignH = JsonUtils.optStringOr(json, "alignH", "center");
        this.alignV = JsonUtils.optStringOr(json, "alignV", "center");

        this.audio = JsonUtils.optBoolean(json, "audio");
        this.charSpacing = JsonUtils.optDouble(json, "charSpacing", 1.0);

        String hexColorStr = JsonUtils.optString(json, "color");
        if (hexColorStr != null && !hexColorStr.isEmpty()) {
            try {
                // The hex color comes without '#'; a bad value is swallowed and the white default
                // is kept.
                this.color = Color.parseColor("#" + hexColorStr);
            } catch (Exception e) {
            }
        }

        this.colorIndex = JsonUtils.optIntOrZero(json, "colorIndex");

        this.font = JsonUtils.optString(json, "font");
        // fontSize is 0 when the key is absent; a present value that is not a number throws
        // JSONException.
        this.fontSize = json.has("fontSize") ? json.getDouble("fontSize") : 0;

        this.id = JsonUtils.optString(json, "id");
        this.lineSpacing = JsonUtils.optDouble(json, "lineSpacing", 1.0);

        this.maxChars = JsonUtils.optIntOrZero(json, "maxChars");

        this.behavior = JsonUtils.optStringOr(json, "behavior", "multiline");

        this.rect = JsonUtils.optRectDouble(json, "rect");

        // A drop shadow is parsed only when its key exists; a shadow without an offset array
        // aborts this whole constructor.
        if (json.has("drop-shadow")) {
            JSONObject dropShadowJson = json.getJSONObject("drop-shadow");
            this.dropShadow = new DropShadowMetaLayout(dropShadowJson);
        }

        this.text = JsonUtils.optString(json, "text");
        // The rotation is rounded to an int, so 12.6 becomes 13 and -0.4 becomes 0.
        this.rotation = (int) Math.round(JsonUtils.optDouble(json, "rotation", 0.0));

        this.type = JsonUtils.optStringOr(json, "type", "text");

    }

    /**
     * Constructor
     * 
     * @param source
     */
    public EditableMetaLayout(final Parcel source) {
        // The read order must match writeToParcel field for field.
        this.alignH = source.readString();
        this.alignV = source.readString();

        this.audio = source.readInt() != 0;
        this.charSpacing = source.readDouble();

        this.color = source.readInt();

        this.colorIndex = source.readInt();

        this.font = source.readString();
        this.fontSize = source.readDouble();

        this.id = source.readString();

        this.lineSpacing = source.readDouble();

        this.maxChars = source.readInt();

        this.behavior = source.readString();

        // writeToParcel puts an int flag before each optional object: 1 means its body follows,
        // and 0 means the field stays null.
        if (source.readInt() != 0) {
            this.rect = new RectDouble(source);
        }
        if (source.readInt() != 0) {
            this.dropShadow = new DropShadowMetaLayout(source);
        }

        this.text = source.readString();
        this.defaultText = source.readString();

        this.rotation = source.readInt();

        this.type = source.readString();
    }

    public final RectDouble getRect() {
        return this.rect;
    }

    public final void setColor(final int color) {
        this.color = color;
    }

    public final void setText(final String text) {
        this.text = text;
    }

    public final Boolean getAudio() {
        // The primitive field is boxed on return.
        return this.audio;
    }

    public final void setDefaultText(final String defaultText) {
        this.defaultText = defaultText;
    }

    /**
     * Horizontal gravity from alignH; rotated text is always left-aligned.
     */
    public final int getHorizontalGravity() {
        int gravity;

        // Any nonzero rotation forces LEFT, whatever alignH says. Otherwise matching ignores case
        // and unknown values center the text, so "Right" gives RIGHT and "middle" gives
        // CENTER_HORIZONTAL.
        if (this.rotation != 0) {
            gravity = Gravity.LEFT;
        } else if (this.alignH.equalsIgnoreCase("center")) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else if (this.alignH.equalsIgnoreCase("left")) {
            gravity = Gravity.LEFT;
        } else if (this.alignH.equalsIgnoreCase("right")) {
            gravity = Gravity.RIGHT;
        } else {
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        return gravity;
    }

    /**
     * Vertical gravity from alignV.
     */
    public final int getVerticalGravity() {
        int gravity;

        // Matching ignores case, and unknown values center vertically, as "bottom" gives BOTTOM
        // and "middle" gives CENTER_VERTICAL.
        if (this.alignV.equalsIgnoreCase("center")) {
            gravity = Gravity.CENTER_VERTICAL;
        } else if (this.alignV.equalsIgnoreCase("top")) {
            gravity = Gravity.TOP;
        } else if (this.alignV.equalsIgnoreCase("bottom")) {
            gravity = Gravity.BOTTOM;
        } else {
            gravity = Gravity.CENTER_VERTICAL;
        }

        return gravity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getColor() {
        return this.color;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EditableMetaLayout)) {
            return false;
        }
        // Two layouts are equal when their id and rect print the same.
        return toString().equals(o.toString());
    }

    public final int getColorIndex() {
        return this.colorIndex;
    }

    public final String getFont() {
        return this.font;
    }

    public final double getFontSize() {
        return this.fontSize;
    }

    @Override
    public int hashCode() {
        int hash;

        final int base = 2003;

        hash = 0;

        if (this.id != null) {
            hash = this.id.hashCode();
        }

        hash = this.rect.hashCode() * base;

        return hash;
    }

    public final String getId() {
        return this.id;
    }

    public final double getLineSpacing() {
        return this.lineSpacing;
    }

    /**
     * @return the maximum number of characters, at least 24
     */
    public final int getMaxChars() {
        int maxChars;
        // Limits below 24, including 0, become 24: 10 gives 24, and 40 stays 40.
        if (this.maxChars < 24) {
            maxChars = 24;
        } else {
            maxChars = this.maxChars;
        }

        return maxChars;
    }

    public final String getBehavior() {
        return this.behavior;
    }

    public final DropShadowMetaLayout getDropShadow() {
        return this.dropShadow;
    }

    public final String getText() {
        return this.text;
    }

    public final String getDefaultText() {
        return this.defaultText;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(this.id);
        sb.append(":");
        sb.append(this.rect.toString());

        return sb.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.alignH);
        dest.writeString(this.alignV);

        dest.writeInt(this.audio ? 1 : 0);
        dest.writeDouble(this.charSpacing);

        dest.writeInt(this.color);
        dest.writeInt(this.colorIndex);

        dest.writeString(this.font);
        dest.writeDouble(this.fontSize);

        dest.writeString(this.id);

        dest.writeDouble(this.lineSpacing);

        dest.writeInt(this.maxChars);

        dest.writeString(this.behavior);

        // The presence flags tell the reader whether a RectDouble or DropShadowMetaLayout body
        // follows.
        dest.writeInt(this.rect == null ? 0 : 1);
        if (this.rect != null) {
            this.rect.writeToParcel(dest, flags);
        }
        dest.writeInt(this.dropShadow == null ? 0 : 1);
        if (this.dropShadow != null) {
            this.dropShadow.writeToParcel(dest, flags);
        }

        dest.writeString(this.text);
        dest.writeString(this.defaultText);

        dest.writeInt(this.rotation);

        dest.writeString(this.type);
    }
}
