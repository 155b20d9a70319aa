/*
 * Holds a gift card surprise while it is being composed: callers fill it through setters, then
 * toJson turns it into one request string. Its card details are nested in that request as an inner
 * JSON string. writeToParcel and the Parcel constructor move the same fields in one fixed order,
 * so any new field must go at the same position in both. toJson assigns a random surpriseId on its
 * first call and keeps it, so later calls and later parcelled copies send the same id. The
 * delivery date helpers all parse deliveryDate as yyyy-MM-dd and fall back when it is null or
 * malformed.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.amazon.android.surprise.utility.SurpriseLogger;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a surprise that is saved on the backend.
 */
public class Surprise implements Parcelable {

    // The Surprise ID.
    private String surpriseId;

    /**
     * Sent as the card's "unwrapId" in toJson; when null the key is left out.
     */
    private String unwrapId;

    // The design we are using for this card
    private String designId;

    // The catalog id used for this card.
    private String catalogId;

    // The relevant recipient information.
    private String recipientName;

    /**
     * When non-empty, toJson adds an email notification for this address ahead of any Facebook
     * one.
     */
    private String recipientEmail;

    // The registry id to use for the gift.
    private String registryId;

    /**
     * When null, getProductId stores a fixed default id here, so a later parcel carries that
     * default.
     */
    private String productId;

    /**
     * Kept as a string; getQuantity stores "1" here when it is null.
     */
    private String quantity;

    // The date the gift should be delivered.
    private String deliveryDate;

    // The Facebook User Id.
    private String facebookId;

    // The Facebook message.
    private String facebookMessage;

    // specifies the delivery type
    private boolean quickGift;

    /**
     * Carried through the parcel but never written by toJson.
     */
    private String occasionTitle;

    /**
     * Exactly 0.0 makes toJson send nonPurchase true; a positive amount adds a giftcard block in
     * cents.
     */
    private double giftAmount = 0.0;

    /**
     * This field and the four after it are only parcelled and read back; toJson does not send
     * them.
     */
    private String subtitle;

    private String footer;

    private String headline;

    private String tagline;

    private String caption;

    // The user defined editable text layouts.
    private EditableMetaLayout primaryLayout;

    /**
     * Sent in the texts array after the primary layout.
     */
    private EditableMetaLayout secondaryLayout;

    /**
     * Sent after the secondary layout and before the entries of layouts.
     */
    private EditableMetaLayout tertiaryLayout;

    /**
     * Extra layouts with unique ids, kept unique by addLayout; getNoteText looks them up.
     */
    private ArrayList<EditableMetaLayout> layouts = new ArrayList<EditableMetaLayout>();

    // The media tokens associated with this surprise.
    private Map <String, String> mediaTokens = new HashMap<String, String>();

    /**
     * All other fields start null, so until setGiftAmount is called the surprise is sent as a
     * non-purchase.
     */
    public Surprise(final String designId, final boolean quickGift, final String catalogId) {
        this.designId = designId;
        this.quickGift = quickGift;
        this.catalogId = catalogId ;
    }

    /**
     * Must read in exactly the order of writeToParcel. The field initializers have already run, so
     * readList and readMap fill the existing layouts list and mediaTokens map.
     */
    public Surprise(final Parcel inParcel) {
        unwrapId = inParcel.readString();
        designId = inParcel.readString();
        catalogId = inParcel.readString();
        recipientName = inParcel.readString();
        recipientEmail = inParcel.readString();
        registryId = inParcel.readString();
        deliveryDate = inParcel.readString();
        facebookId = inParcel.readString();
        facebookMessage = inParcel.readString();
        quickGift = inParcel.readByte() != 0;
        giftAmount = inParcel.readDouble();
        productId = inParcel.readString();
        quantity = inParcel.readString();

        // A layout written as null comes back as null, so the three fixed layouts stay optional
        // across a parcel.
        primaryLayout = inParcel.readParcelable(EditableMetaLayout.class
                .getClassLoader());
        secondaryLayout = inParcel.readParcelable(EditableMetaLayout.class
                .getClassLoader());
        tertiaryLayout = inParcel.readParcelable(EditableMetaLayout.class
                .getClassLoader());
        inParcel.readList(this.layouts, EditableMetaLayout.class
                .getClassLoader());
        
        occasionTitle = inParcel.readString();
        subtitle = inParcel.readString();
        footer = inParcel.readString();
        headline = inParcel.readString();
        tagline = inParcel.readString();
        caption = inParcel.readString();
        
        // Read near the end because writeToParcel writes it there, not where the field is
        // declared.
        surpriseId = inParcel.readString();
        inParcel.readMap(this.mediaTokens, String.class.getClassLoader());
    }

    /**
     * Builds one JSON object holding the layout's text, id, color and font, and appends it to the
     * array. If a put fails, the object is still appended with whatever keys it already had.
     */
    private static void appendLayoutJson(final JSONArray layouts, final EditableMetaLayout layout) {
        JSONObject jsonLayout = new JSONObject();
        try {
            jsonLayout.put("text", layout.getDefaultText());
            jsonLayout.put("id", layout.getId());
            // Keeps only the low 24 bits, dropping alpha, as six uppercase hex digits; for example
            // 0xFF336699 becomes "336699".
            jsonLayout.put("color", String.format("%06X", layout.getColor() & 0xFFFFFF));
            jsonLayout.put("font", layout.getFont());
        } catch (JSONException jsonException) {
            Log.e("AmazonSurprise::", "Error setting up Json Object", jsonException);
        }

        layouts.put(jsonLayout);

    }

    public final void setGiftAmount(final double amount) {
        giftAmount = amount;
    }

    public final void setPrimaryLayout(final EditableMetaLayout layout) {
        primaryLayout = layout;
    }

    /**
     * Keyed by the enum name, so a second token of the same AssetType replaces the first.
     */
    public final void putMediaToken(final AssetType type, final String token) {
        mediaTokens.put(type.name(), token);
    }

    public final void setDeliveryDate(final String date) {
        deliveryDate = date;
    }

    public final String getCatalogId() {
        return catalogId;
    }

    public final void setSecondaryLayout(final EditableMetaLayout layout) {
        secondaryLayout = layout;
    }

    public final void setFacebookId(final String id) {
        facebookId = id;
    }

    /**
     * Returns the default text of the first entry in layouts whose id equals "noteText", ignoring
     * case, or null if none matches. The three fixed layouts are not searched.
     */
    public final String getNoteText() {
        String noteText = null;
        for (EditableMetaLayout layout : layouts) {
            if (layout.getId().equalsIgnoreCase("noteText")) {
                noteText = layout.getDefaultText();
                break;
            }
        }
        return noteText;
    }

    public final void setTertiaryLayout(final EditableMetaLayout layout) {
        tertiaryLayout = layout;
    }

    public final void setFacebookMessage(final String message) {
        facebookMessage = message;
    }

    public final String getRecipientName() {
        return recipientName;
    }

    public final void addLayout(final EditableMetaLayout layout) {
        // A layout with null or empty text is ignored entirely, so it cannot clear an existing
        // entry that has the same id.
        if(layout.getDefaultText() == null || layout.getDefaultText().length() == 0){
            return;
        }
        if (layouts == null) {
            layouts = new ArrayList<EditableMetaLayout>();
        }

        // The id match here is case-sensitive. At most one entry is removed, because this method
        // keeps ids unique. A replaced layout is then appended and so moves to the end of the
        // output order.
        for(int a = 0; a < layouts.size(); a++){
            if(layout.getId().equals(layouts.get(a).getId())){
                layouts.remove(a);
                break;
            }
        }

        layouts.add(layout);
    }

    public final void setRecipientName(final String name) {
        recipientName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getRecipientEmail() {
        return recipientEmail;
    }

    public final void setRecipientEmail(final String email) {
        recipientEmail = email;
    }

    public final String getOccasionTitle() {
        return occasionTitle;
    }

    public final void setRegistryId(final String id) {
        registryId = id;
    }

    public final double getGiftAmount() {
        return giftAmount;
    }

    public final void setUnwrapId(final String id) {
        unwrapId = id;
    }

    /**
     * Lazily stores the default, so every later read and parcel sees the same value.
     */
    public final String getProductId() {
        if(productId == null){
            productId = "B004LLIKVU";
        }
        return productId;
    }

    public final void setProductId(final String productId) {
        this.productId = productId;
    }

    /**
     * Same lazy default as getProductId, using "1".
     */
    public final String getQuantity() {
        if(quantity == null){
            quantity = "1";
        }
        return quantity;
    }

    public final void setQuantity(final String quantity) {
        this.quantity = quantity;
    }

    /**
     * Uses the device's default locale; for example, 12.5 becomes "$12.50" in a US locale.
     */
    public final String formatGiftAmount() {
        return NumberFormat.getCurrencyInstance().format(giftAmount);
    }

    public final void setOccasionTitle(final String title) {
        occasionTitle = title;
    }

    /**
     * Parses with a US locale and prints the full standalone month name plus a two-digit day in
     * the default locale. On any failure, including a null deliveryDate, it returns the raw
     * deliveryDate string.
     */
    public final String getFormattedDeliveryDate() {
        SimpleDateFormat fmtOut = new SimpleDateFormat("LLLL dd", Locale.getDefault());
        SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date;

        String formattedDate;
        try {
            date = fmtIn.parse(deliveryDate);
            formattedDate = fmtOut.format(date);
        } catch (Exception e) {
            SurpriseLogger.logError(e);
            formattedDate = deliveryDate;
        }

        return formattedDate;
    }

    public final void setSubtitle(final String name) {
        subtitle = name;
    }

    public final String getDeliveryDate() {
        return deliveryDate;
    }

    public final void setFooter(final String name) {
        footer = name;
    }

    /**
     * Returns a Calendar set to midnight of the parsed date in the default time zone. On any
     * failure it returns the current moment.
     */
    public final Calendar getDeliveryCalendar() {
        SimpleDateFormat fmtOut = new SimpleDateFormat("LLLL dd", Locale.getDefault());
        SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date;

        Calendar cal;
        try {
            date = fmtIn.parse(deliveryDate);

            cal = Calendar.getInstance();
            cal.setTime(date);
        } catch (Exception e) {
            SurpriseLogger.logError(e);
            cal = Calendar.getInstance();
        }

        return cal;
    }

    public final void setHeadline(final String name) {
        headline = name;
    }

    /**
     * Midnight of the delivery date in the default time zone, as milliseconds divided by 1000. It
     * returns -1 when parsing fails or deliveryDate is null.
     */
    public final long getDeliveryEpochSeconds() {
        SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long epoch = -1;
        try {            
            epoch = fmtIn.parse(deliveryDate).getTime() / 1000;
        } catch (Exception e) {
            SurpriseLogger.logError(e);
        }

        return epoch;
    }

    public final void setTagline(final String name) {
        tagline = name;
    }

    /**
     * Returns the text before the first space, or "Recipient" when no name is set. A name that is
     * empty or starts with a space gives an empty string.
     */
    public final String getRecipientFirstName() {
        String first = null;
        if (recipientName == null) {
            first = "Recipient";
        } else {
            first = recipientName.split(" ")[0];
        }
        return (first);
    }

    public final void setCaption(final String name) {
        caption = name;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getFooter() {
        return footer;
    }

    public final String getHeadline() {
        return headline;
    }

    public final String getTagline() {
        return tagline;
    }

    public final String getCaption() {
        return caption;
    }

    /**
     * Returns the request as a string, or null if any JSON step fails. Keys whose value is null
     * are left out, because JSONObject.put with a null value removes the key.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerInitiated", true);

            // Holds token values only, in HashMap iteration order. The assets loop below walks the
            // same unchanged map, so both lists come out in the same order.
            JSONArray mediaList = new JSONArray();
            Iterator<String> keys = mediaTokens.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                mediaList.put(mediaTokens.get(key));
            }

            jsonObject.put("mediaTokens", mediaList);

            // The id is created once and kept, so resubmitting the same object, or a copy
            // parcelled after this call, reuses it.
            if(surpriseId == null){
                surpriseId = UUID.randomUUID().toString();
            }
            jsonObject.put("surpriseId", surpriseId);


            if (registryId != null && registryId.length() > 0) {
                jsonObject.put("registryId", registryId);
            }

            // Only exactly zero counts as a non-purchase. A negative amount sends nonPurchase
            // false and no giftcard block.
            if (giftAmount == 0.0d) {
                jsonObject.put("nonPurchase", true);
            } else {
                jsonObject.put("nonPurchase", false);
            }

            jsonObject.put("catalogId", catalogId);

            // Stays null unless a notification exists, so the "notifications" key is written only
            // when there is an email, a Facebook message, or both.
            JSONArray notificationsArray = null;

            if (recipientEmail != null && recipientEmail.length() > 0) {
                JSONObject notificationObject;
                notificationsArray = new JSONArray();
                notificationObject = new JSONObject();
                notificationObject.put("recipient", recipientEmail);
                notificationObject.put("type", "email");
                notificationsArray.put(notificationObject);

                jsonObject.put("notifications", notificationsArray);
            }

            // The Facebook entry depends only on a non-empty message; a null facebookId just drops
            // that key.
            if (facebookMessage != null && facebookMessage.length() > 0) {
                notificationsArray = notificationsArray == null ? new JSONArray()
                        : notificationsArray;

                JSONObject notificationObject = new JSONObject();
                notificationObject.put("type", "Facebook");
                notificationObject.put("facebookId", this.facebookId);
                notificationObject.put("facebookMessage", this.facebookMessage);
                notificationsArray.put(notificationObject);

                // Re-puts the same array, which now holds the email entry, if any, followed by
                // this one.
                jsonObject.put("notifications", notificationsArray);
            }

            JSONObject cardJsonObject = new JSONObject();
            cardJsonObject.put("unwrapId", unwrapId);
            cardJsonObject.put("designId", designId);
            cardJsonObject.put("recipientName", recipientName);
            cardJsonObject.put("quickGift", quickGift);
            cardJsonObject.put("catalogId", catalogId);

            if (giftAmount > 0.0d) {
                JSONObject giftCardObject = new JSONObject();
                // Converted to whole cents with rounding, because the product is not exact in
                // floating point; for example, 19.99 * 100 is 1998.999…, which rounds to 1999.
                giftCardObject.put("amount", (int) Math.round(giftAmount * 100));
                cardJsonObject.put("giftcard", giftCardObject);
            }

            // Texts go out in this order: primary, secondary, tertiary, then each entry of
            // layouts.
            JSONArray textArray = new JSONArray();
            if (primaryLayout != null) {
                appendLayoutJson(textArray, primaryLayout);
            }

            if (secondaryLayout != null) {
                appendLayoutJson(textArray, secondaryLayout);
            }

            if (tertiaryLayout != null) {
                appendLayoutJson(textArray, tertiaryLayout);
            }

            for (EditableMetaLayout layout : layouts) {
                appendLayoutJson(textArray, layout);
            }

            cardJsonObject.put("texts", textArray);

            // Each asset pairs the AssetType name used as the map key with its token.
            JSONArray assetsArray = new JSONArray();
            Iterator<String> tokenKeys = mediaTokens.keySet().iterator();
            String token;
            while (tokenKeys.hasNext()) {
                token = tokenKeys.next();
                JSONObject assetJSONObject = new JSONObject();
                assetJSONObject.put("type", token);
                assetJSONObject.put("token", mediaTokens.get(token));
                assetsArray.put(assetJSONObject);
            }

            cardJsonObject.put("assets", assetsArray);

            // The card is stored as a JSON string inside the outer object, not as a nested object,
            // so a receiver must parse it a second time.
            jsonObject.put("card", cardJsonObject.toString());
            jsonObject.put("deliveryDate", deliveryDate);
        } catch (JSONException jsonException) {
            SurpriseLogger.logError(jsonException);
            return null;
        }

        return jsonObject.toString();
    }

    public final String getRegistryId() {
        return registryId;
    }

    /**
     * The field order here is the wire format that the Parcel constructor reads back, so both must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unwrapId);
        dest.writeString(designId);
        dest.writeString(catalogId);
        dest.writeString(recipientName);
        dest.writeString(recipientEmail);
        dest.writeString(registryId);
        dest.writeString(deliveryDate);
        dest.writeString(facebookId);
        dest.writeString(facebookMessage);
        // Written as one byte and read back as any value other than zero.
        dest.writeByte((byte) (quickGift ? 1 : 0));
        dest.writeDouble(giftAmount);
        dest.writeString(productId);
        dest.writeString(quantity);

        dest.writeParcelable(primaryLayout, flags);
        dest.writeParcelable(secondaryLayout, flags);
        dest.writeParcelable(tertiaryLayout, flags);

        // Written with Android's generic list and map encoding, which readList and readMap in the
        // constructor expect at this exact position.
        dest.writeList(layouts);
        dest.writeString(occasionTitle);
        dest.writeString(subtitle);
        dest.writeString(footer);
        dest.writeString(headline);
        dest.writeString(tagline);
        dest.writeString(caption);
        dest.writeString(surpriseId);
        dest.writeMap(mediaTokens);
    }

    public static final Parcelable.Creator<Surprise> CREATOR = new SurpriseCreator();

}
