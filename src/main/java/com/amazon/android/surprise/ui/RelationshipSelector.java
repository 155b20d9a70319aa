package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Allows two-way lookup between the relationship name and it's index
 */
final class RelationshipSelector {
    
    /** The activity. */
    final AddContactActivity activity;
    
    /** The gender. */
    private Gender gender;
    
    /** The selected index. */
    private int selectedIndex;
    
    /**
     * Instantiates a new relationship selector.
     * 
     * @param activity
     *            the activity
     */
    public RelationshipSelector(final AddContactActivity activity) {
        // Starts with UNKNOWN gender and selectedIndex 0. Under UNKNOWN, lookups return -1 and the
        // hint text.
        this.activity = activity;
        gender = Gender.UNKNOWN;
    }
    
    /**
     * Index of relationship.
     * 
     * @param relationship
     *            the relationship
     * @return the int
     */
    public int indexOfRelationship(final String relationship) {
        // Maps a stored relationship value back to the position of its key in the current gender's
        // key list. A value held under the third key gives 2. Returns -1 for UNKNOWN gender or no
        // match.
        final List<String> keys;
        final Map<String, String> mappings;
        
        if (gender == Gender.MALE) {
            // Positions follow the map's key iteration order. The dialog list must use the same
            // order for these indexes to line up.
            keys = new ArrayList<String>(SurpriseCache.getInstance().getProfile().getMaleRelationshipTypes().keySet());
            mappings = SurpriseCache.getInstance().getProfile().getMaleRelationshipTypes();
        } else if (gender == Gender.FEMALE) {
            keys = new ArrayList<String>(SurpriseCache.getInstance().getProfile().getFemaleRelationshipTypes().keySet());
            mappings = SurpriseCache.getInstance().getProfile().getFemaleRelationshipTypes();
        } else {
            return -1;
        }
        
        String keyOfRelationship = null;
        for (final String key : mappings.keySet()) {
            // Values are compared case-insensitively, and the first match wins.
            if (mappings.get(key).equalsIgnoreCase(relationship)) {
                keyOfRelationship = key;
                break;
            }
        }
        
        int index = -1;
        if (keyOfRelationship != null) {
            index = keys.indexOf(keyOfRelationship);
        }
        
        return index;
    }
    
    /**
     * Gets the gender.
     * 
     * @return the gender
     */
    public Gender getGender() {
        return gender;
    }
    
    /**
     * Gets the selected relationship.
     * 
     * @return the selected relationship
     */
    public String getSelectedRelationship() {
        // A negative index, as returned by a failed lookup, shows the hint text. Any other index
        // must be below the key count.
        if (selectedIndex < 0) {
            return activity.getResources().getString(R.string.addcontact_relationship_hint);
        } else if (gender == Gender.MALE) {
            final List<String> keys = new ArrayList<String>(SurpriseCache.getInstance().getProfile()
                    .getMaleRelationshipTypes().keySet());
            return keys.get(selectedIndex);
        } else if (gender == Gender.FEMALE) {
            final List<String> keys = new ArrayList<String>(SurpriseCache.getInstance().getProfile()
                    .getFemaleRelationshipTypes().keySet());
            return keys.get(selectedIndex);
        } else {
            return activity.getResources().getString(R.string.addcontact_relationship_hint);
        }
    }
    
    /**
     * Sets the gender.
     * 
     * @param gender
     *            the new gender
     */
    public void setGender(final Gender gender) {
        this.gender = gender;
    }
    
    /**
     * Sets the selected index.
     * 
     * @param selectedIndex
     *            the new selected index
     */
    public void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
