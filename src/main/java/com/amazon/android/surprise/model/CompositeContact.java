/*
 * Holds one contact and its occasions, filled from a Facebook friend record or a
 * friends-and-family record in JSON, from a Parcel, or through setters. The occasions list and the
 * occasionsById map hold the same Occasion objects; the constructors and addOccasion keep the two
 * in step, so a lookup by id returns an object that is also in the list. toJson turns the contact
 * back into a friends-and-family style object and adds annual birthday and anniversary occasions
 * when their flags are set. writeToParcel and the Parcel constructor must share one fixed field
 * order. Sorting is by name, ignoring case.
 */
package com.amazon.android.surprise.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.utility.DateUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comparable is raw, so compareTo accepts any Object and casts it; comparing with something that
 * is not a CompositeContact throws ClassCastException.
 */
public class CompositeContact implements Parcelable, Comparable {
    /**
     * Records which feed the contact came from; writeToParcel stores its ordinal, so it must be
     * set before the contact is parceled.
     */
    private ContactSource source;
    private String gender;
    private String name;
    private String birthday;
    private String anniversaryDate;
    private String email;
    private String note;
    private String registryId;
    private String relationship;
    private String facebookId;
    /**
     * Decides whether toJson emits a birthday occasion; it is set by a successful Facebook
     * birthday parse, by the Parcel constructor or by setHasBirthday.
     */
    private boolean hasBirthday;
    /**
     * Decides whether toJson emits an anniversary occasion, using anniversaryDate as its date.
     */
    private boolean anniversary;
    /**
     * Local identifier: a new random UUID in the no-argument and JSON constructors, carried
     * unchanged through a Parcel, and never written by toJson.
     */
    private String id;
    private List<Occasion> occasions;
    /**
     * Indexes the same Occasion objects as the occasions list by their occasion id; only
     * addOccasion and the constructors keep the two in step.
     */
    private Map<String, Occasion> occasionsById;
    private String photoUrl;

    public static final Parcelable.Creator<CompositeContact> CREATOR = new CompositeContactCreator();

    /**
     * Constructor
     */
    public CompositeContact() {
        this.occasions = new ArrayList<Occasion>();
        this.occasionsById = new HashMap<String, Occasion>();
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Constructor
     * 
     * @param in
     */
    public CompositeContact(final Parcel in) {

        this.occasions = new ArrayList<Occasion>();
        this.occasionsById = new HashMap<String, Occasion>();

        // The read order must match writeToParcel exactly: the source ordinal, nine strings, the
        // occasion count, the note, the occasions, then the two flags and the photo URL. The
        // source is stored as an enum ordinal,
        // so reordering ContactSource constants changes which source a value maps to.
        int i = in.readInt();
        this.source = ContactSource.values()[i];
        this.name = in.readString();
        this.birthday = in.readString();
        this.anniversaryDate = in.readString();
        this.email = in.readString();
        this.registryId = in.readString();
        this.gender = in.readString();
        this.relationship = in.readString();
        this.facebookId = in.readString();
        this.id = in.readString();

        int numOccasions = in.readInt();
        this.note = in.readString();

        for (i = 0; i < numOccasions; i++) {
            Occasion occasion = new Occasion(in);
            this.occasions.add(occasion);
            this.occasionsById.put(occasion.getOccasionId(), occasion);
        }
        this.hasBirthday = in.readInt() != 0;
        this.anniversary = in.readInt() != 0;
        this.photoUrl = in.readString();

    }

    /**
     * Constructor
     * 
     * @param json
     * @param isFacebook
     * @throws JSONException
     */
    public CompositeContact(final JSONObject json, final boolean isFacebook) throws JSONException {

        this.occasions = new ArrayList<Occasion>();
        this.occasionsById = new HashMap<String, Occasion>();

        // Facebook records split the name into first_name and last_name and give gender as a word:
        // "female" maps to "f", "male" maps to "m", and any other value leaves gender null.
        if (isFacebook) {
            this.source = ContactSource.FACEBOOK;

            String firstName = JsonUtils.optString(json, "first_name");
            String lastName = JsonUtils.optString(json, "last_name");

            this.name = firstName + (lastName != null ? (" " + lastName) : "");

            String jsonGender = JsonUtils.optString(json, "gender");
            if (jsonGender != null) {
                if (jsonGender.equalsIgnoreCase("female")) {
                    this.gender = "f";
                } else if (jsonGender.equalsIgnoreCase("male")) {
                    this.gender = "m";
                }
            }

            this.email = JsonUtils.optString(json, "email");
            this.facebookId = JsonUtils.optString(json, "id");

            // The photo URL sits at picture.data.url; if any level is missing, the exception is
            // swallowed and photoUrl stays null.
            try {
                JSONObject picData = json.getJSONObject("picture").getJSONObject("data");
                this.photoUrl = picData.getString("url");
            } catch (Exception ignore) {
            }

            String dateString = JsonUtils.optString(json, "birthday");
            if (!dateString.isEmpty()) {
                SimpleDateFormat format;

                // A birthday with a year, such as "04/12/1985" (10 characters), uses MM/dd/yyyy; a
                // shorter one such as "04/12" uses MM/dd, and SimpleDateFormat then fills the
                // missing year with 1970.
                if (dateString.length() > 6) {
                    format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                } else {
                    format = new SimpleDateFormat("MM/dd", Locale.US);
                }

                // DateUtils reformats the parsed date; if parsing fails, birthday stays null and
                // hasBirthday stays false.
                try {
                    Date date = format.parse(dateString);
                    dateString = DateUtils.formatDate(date);
                    this.birthday = dateString;
                    this.hasBirthday = true;
                } catch (Exception ignore) {
                }
            }
        } else {
            // Friends-and-family records carry a full name and a registry id, and their occasions
            // come as an array.
            this.source = ContactSource.FRIENDSANDFAMILY;

            this.name = JsonUtils.optString(json, "fullName");
            this.registryId = JsonUtils.optString(json, "registryId");
            this.gender = JsonUtils.optString(json, "gender");
            this.relationship = JsonUtils.optString(json, "relationship");
            this.email = JsonUtils.optStringOr(json, "email", "");
            // A literal "null" string, in any letter case, is treated as no email.
            if (this.email.equalsIgnoreCase("null")) {
                this.email = "";
            }
            this.facebookId = JsonUtils.optString(json, "facebookId");

            // Occasions are added in array order; a missing array or a bad entry ends the loop,
            // and the occasions already added are kept.
            try {
                JSONArray arr = json.getJSONArray("occasions");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject occasionJson = arr.getJSONObject(i);
                    Occasion occasion = new Occasion(occasionJson);
                    this.occasions.add(occasion);
                    this.occasionsById.put(occasion.getOccasionId(), occasion);
                }
            } catch (Exception ignore) {
            }
        }

        // Neither JSON shape supplies the local id, so a fresh UUID is made here.
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Contacts with a Facebook id use the photo feed (210x210); others use the stored photo URL.
     */
    public final String getPhotoUrl(final Context context) {
        String url = null;

        // A Facebook id that is non-null but empty returns null and does not fall back to
        // photoUrl.
        if (this.facebookId != null) {
            if (this.facebookId != null && this.facebookId.length() > 0) {
                // PHOTO_FEED is a format string that takes the Facebook id, then the width and
                // height.
                String format = context.getResources().getString(R.string.PHOTO_FEED);
                url = String.format(format, this.facebookId, Integer.valueOf(210), Integer.valueOf(210));
            }
        } else {
            url = this.photoUrl;
        }

        return url;
    }

    /**
     * Splits a full name at the last space into first and last name.
     */
    private static String[] splitName(final String fullName) {
        String[] nameParts = new String[2];

        if (fullName == null) {
            nameParts[0] = "";
            nameParts[1] = "";
        } else {
            String trimmedName = fullName.trim();
            // Example: "  Mary Ann Smith " trims to "Mary Ann Smith", whose last space is at index
            // 8, giving "Mary Ann" and "Smith". A single word such as "Cher" has no space and
            // yields "Cher" and "".
            int index = trimmedName.lastIndexOf(' ');

            if (index > 0) {
                nameParts[0] = trimmedName.substring(0, index).trim();
                nameParts[1] = trimmedName.substring(index).trim();
            } else {
                nameParts[0] = trimmedName;
                nameParts[1] = "";
            }
        }

        return nameParts;
    }

    /**
     * Adds an occasion, replacing an already known one with the same id.
     */
    public final void addOccasion(final Occasion newOccasion) {
        // Occasions without an id are appended without being indexed, so the same one can be added
        // twice and getOccasionById cannot find it.
        if (newOccasion.getOccasionId() == null || newOccasion.getOccasionId().isEmpty()) {
            this.occasions.add(newOccasion);
        } else {
            Occasion oldOccasion = this.occasionsById.get(newOccasion.getOccasionId());
            if (oldOccasion != null) {
                // The replaced occasion is removed and the new one appended, so it moves to the
                // end of the list. Occasion does not override equals, so remove matches the exact
                // stored object.
                this.occasions.remove(oldOccasion);
                this.occasions.add(newOccasion);
                this.occasionsById.put(newOccasion.getOccasionId(), newOccasion);
            } else {
                this.occasions.add(newOccasion);
                this.occasionsById.put(newOccasion.getOccasionId(), newOccasion);
            }
        }
    }

    private static String formatDisplayDate(final String date) {
        // Null dates return null instead of being passed to DateUtils.
        return date == null ? null : DateUtils.formatDate(date);
    }

    public final void setSource(final ContactSource source) {
        this.source = source;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setHasBirthday(final boolean hasBirthday) {
        this.hasBirthday = hasBirthday;
    }

    public final Bitmap loadPhoto(final Context context) {
        // The URL from getPhotoUrl is opened as a contacts photo URI through the content resolver;
        // if no stream is returned, the result is a null bitmap.
        Uri uri = Uri.parse(getPhotoUrl(context));
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);

        if (input != null) {
            Bitmap photo = BitmapFactory.decodeStream(input);
            return photo;
        }

        return null;
    }

    public final String getFirstName() {
        // The first name is everything before the last space of the trimmed name; a null name
        // gives "".
        String[] nameParts = splitName(this.name);
        return nameParts[0];
    }

    public final void setNote(final String note) {
        this.note = note;
    }

    public final void setAnniversary(final boolean anniversary) {
        this.anniversary = anniversary;
    }

    public final String getLastName() {
        // The last name is the text after the last space, or "" for a one-word or null name.
        String parts[] = splitName(this.name);
        return parts[1];
    }

    public final void setRegistryId(final String registryId) {
        this.registryId = registryId;
    }

    @Override
    public int compareTo(final Object another) {
        // Returns 1 whenever the other contact or either name is null; otherwise names are
        // compared ignoring case, so "alice" sorts before "Bob".
        CompositeContact otherContact = (CompositeContact) another;

        if (otherContact == null || otherContact.name == null || this.name == null) {
            return 1;
        }

        return this.name.compareToIgnoreCase(otherContact.name);
    }

    public final ContactSource getSource() {
        return this.source;
    }

    public final void setGender(final String gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setRelationship(final String relationship) {
        this.relationship = relationship;
    }

    public final String getRegistryId() {
        return this.registryId;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final String getRelationship() {
        return this.relationship;
    }

    public final void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setAnniversaryDate(final String anniversaryDate) {
        this.anniversaryDate = anniversaryDate;
    }

    public final Occasion getOccasionById(final String id) {
        // Finds only occasions that were indexed under an id.
        return this.occasionsById.get(id);
    }

    public final String getFacebookId() {
        return this.facebookId;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final boolean hasBirthday() {
        return this.hasBirthday;
    }

    public final String getFormattedBirthday() {
        return formatDisplayDate(this.birthday);
    }

    public final String getAnniversaryDate() {
        return this.anniversaryDate;
    }

    public final boolean isAnniversary() {
        return this.anniversary;
    }

    public final String getFormattedAnniversary() {
        return formatDisplayDate(this.anniversaryDate);
    }

    public final List<Occasion> getOccasions() {
        // Returns the live list; adding to it directly bypasses occasionsById.
        return this.occasions;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Builds the JSON for this contact; birthday and anniversary flags add annual occasions.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // registryId is always written, as "" when it is unset; gender, relationship, email and
        // facebookId are left out when they are null.
        json.put("fullName", this.name);
        if (this.gender != null) {
            json.put("gender", this.gender);
        }
        if (this.registryId != null) {
            json.put("registryId", this.registryId);
        } else {
            json.put("registryId", "");
        }
        if (this.relationship != null) {
            json.put("relationship", this.relationship);
        }
        if (this.email != null) {
            json.put("email", this.email);
        }
        if (this.facebookId != null) {
            json.put("facebookId", this.facebookId);
        }

        JSONArray occasionsJson = new JSONArray();

        // Each flag adds an annual occasion with an empty occasionId and the profile's default
        // reminder offset as notifyDays. These come before the stored occasions and are not added
        // to the occasions list.
        if (this.hasBirthday) {
            JSONObject occasion = new JSONObject();
            occasion.put("date", this.birthday);
            occasion.put("title", "Birthday");
            occasion.put("externalTypeId", "birthday");
            occasion.put("notifyDays", SurpriseCache.getInstance().getProfile().getDefaultReminderOffset());
            occasion.put("isAnnual", true);
            occasion.put("occasionId", "");
            occasionsJson.put(occasion);
        }

        if (this.anniversary) {
            JSONObject occasion = new JSONObject();
            occasion.put("date", this.anniversaryDate);
            occasion.put("title", "Anniversary");
            occasion.put("externalTypeId", "anniversary");
            occasion.put("notifyDays", SurpriseCache.getInstance().getProfile().getDefaultReminderOffset());
            occasion.put("isAnnual", true);
            occasion.put("occasionId", "");
            occasionsJson.put(occasion);
        }

        for (Occasion occasion : this.occasions) {
            occasionsJson.put(occasion.toJson());
        }

        json.put("occasions", occasionsJson);
        return json;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the Parcel constructor, and source must be non-null.
        // hasBirthday, anniversary and photoUrl are written after the occasions.
        dest.writeInt(this.source.ordinal());
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        dest.writeString(this.anniversaryDate);
        dest.writeString(this.email);
        dest.writeString(this.registryId);
        dest.writeString(this.gender);
        dest.writeString(this.relationship);
        dest.writeString(this.facebookId);
        dest.writeString(this.id);

        dest.writeInt(this.occasions.size());

        dest.writeString(this.note);

        // Each Occasion writes its fields inline, so the count written above tells the reader how
        // many occasions to read.
        for (Occasion occasion : this.occasions) {
            occasion.writeToParcel(dest, flags);
        }
        dest.writeInt(this.hasBirthday ? 1 : 0);
        dest.writeInt(this.anniversary ? 1 : 0);
        dest.writeString(this.photoUrl);

    }

}
