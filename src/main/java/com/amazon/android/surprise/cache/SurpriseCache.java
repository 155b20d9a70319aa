/*
 * A process-wide singleton filled from server JSON. Each load method builds the new part first and
 * only then replaces the field, so a parse failure logs the error, returns false and leaves the
 * previous part. Screens check isProfilePending, hasPending and isHistoryPending to decide what to
 * fetch, and the mark methods force a refetch. reset swaps in a new instance, so code still
 * holding the old one sees old data.
 */
package com.amazon.android.surprise.cache;

import com.amazon.android.surprise.model.Cards;
import com.amazon.android.surprise.model.CategoryData;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.SurpriseConfig;
import com.amazon.android.surprise.model.SurpriseHistoryItem;
import com.amazon.android.surprise.model.TimelineData;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * In-memory copy of the server data the screens share. A null part has not been loaded yet; the
 * load methods keep the old part when the reply cannot be parsed.
 */
public final class SurpriseCache {

    /**
     * Not final, so reset can replace it; callers see the new instance only by calling getInstance
     * again.
     */
    private static SurpriseCache instance = new SurpriseCache();

    private SurpriseConfig profile;
    private List<CompositeContact> contacts;
    private CategoryData categories;
    private TimelineData timeline;
    private Cards cards;
    private List<SurpriseHistoryItem> history;
    /**
     * Set when contacts or occasions changed on the server after the timeline was loaded.
     */
    private boolean timelineStale;

    public static SurpriseCache getInstance() {
        return instance;
    }

    /**
     * Replaces the cache with an empty one.
     */
    public static void reset() {
        instance = new SurpriseCache();
    }

    public boolean loadProfile(JSONObject json) {
        try {
            profile = new SurpriseConfig(json);
            return true;
        } catch (Exception e) {
            SurpriseLogger.logError(e);
            return false;
        }
    }

    /**
     * Reads {"contacts":[...]}.
     */
    public boolean loadContacts(JSONObject json) {
        try {
            // A missing or non-array contacts key throws here, and the old list stays.
            JSONArray array = json.getJSONArray("contacts");
            List<CompositeContact> list = new ArrayList<CompositeContact>();
            for (int i = 0; i < array.length(); i++) {
                // Built into a local list, so one bad entry discards the whole reply instead of
                // leaving a partial list.
                list.add(new CompositeContact(array.getJSONObject(i), false));
            }
            contacts = list;
            return true;
        } catch (Exception e) {
            SurpriseLogger.logError(e);
            return false;
        }
    }

    public boolean loadCategories(JSONObject json) {
        try {
            categories = new CategoryData(json);
            return true;
        } catch (Exception e) {
            SurpriseLogger.logError(e);
            return false;
        }
    }

    public boolean loadTimeline(JSONObject json) {
        try {
            timeline = new TimelineData(json);
            // Cleared only on a successful load, so after a failed refresh the timeline stays
            // stale and hasPending stays true.
            timelineStale = false;
            return true;
        } catch (Exception e) {
            SurpriseLogger.logError(e);
            return false;
        }
    }

    public boolean loadCards(JSONObject json) {
        try {
            cards = new Cards(json);
            return true;
        } catch (Exception e) {
            SurpriseLogger.logError(e);
            return false;
        }
    }

    public boolean loadHistory(JSONObject json) {
        // Always reports success because parseHistory never throws out of its own method. Even an
        // unreadable page replaces the history with an empty or partial list.
        history = parseHistory(json);
        return true;
    }

    /**
     * The items of a history page {"surprises":[...]}; an empty list when there are none or the
     * page cannot be read.
     */
    public static List<SurpriseHistoryItem> parseHistory(JSONObject json) {
        List<SurpriseHistoryItem> items = new ArrayList<SurpriseHistoryItem>();
        try {
            // The loop stops at the first bad entry, and the entries read before it are kept.
            // Example: entries 1 and 2 valid and entry 3 missing cardId gives a list of two.
            JSONArray array = json.getJSONArray("surprises");
            for (int i = 0; i < array.length(); i++) {
                items.add(new SurpriseHistoryItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            SurpriseLogger.logError(e);
        }
        return items;
    }

    /**
     * The key of the next history page, or null on the last page.
     */
    public static String parseContinuationKey(JSONObject json) {
        // isNull is true both for a missing key and for a JSON null, so either ends the paging. A
        // numeric value comes back in its string form.
        return json.isNull("continuationKey") ? null : json.optString("continuationKey");
    }

    /**
     * The timeline stays readable but is fetched again on the next hasPending() check.
     */
    public void markTimelineStale() {
        timelineStale = true;
    }

    /**
     * Drops the history, so that the next isHistoryPending() check fetches it again.
     */
    public void markHistoryStale() {
        // Unlike the timeline, the old history is not kept readable, so getHistory returns null
        // until a reload.
        history = null;
    }

    public SurpriseConfig getProfile() {
        return profile;
    }

    public List<CompositeContact> getContacts() {
        return contacts;
    }

    /**
     * The first cached contact with this registry id, or null.
     */
    public CompositeContact getContact(String registryId) {
        if (contacts != null) {
            for (CompositeContact contact : contacts) {
                // Contacts without a registry id are skipped, and a null argument matches none,
                // since equals(null) is false.
                if (contact.getRegistryId() != null && contact.getRegistryId().equals(registryId)) {
                    return contact;
                }
            }
        }
        return null;
    }

    public CategoryData getCategories() {
        return categories;
    }

    public TimelineData getTimeline() {
        return timeline;
    }

    public Cards getCards() {
        return cards;
    }

    public List<SurpriseHistoryItem> getHistory() {
        return history;
    }

    public boolean isProfilePending() {
        return profile == null;
    }

    /**
     * True while any of the setup data (contacts, categories, timeline, cards) must be fetched.
     */
    public boolean hasPending() {
        // The profile is not part of this; isProfilePending covers it. Example: with every part
        // loaded, a call to markTimelineStale makes this true until loadTimeline succeeds.
        return contacts == null || categories == null || timeline == null || timelineStale || cards == null;
    }

    public boolean isHistoryPending() {
        return history == null;
    }
}
