/*
 * Acts on a choice from the timeline tile menu. Entry 1 starts the occasion wizard, entry 2 opens
 * the occasion editor with the selected tile, entry 3 asks for confirmation before removing the
 * occasion, and entry 4 opens the contact editor for the tile's friend. A metric is logged for the
 * first three entries. Entries 2 and 4 read the tile at the activity's selectedPosition and cast
 * it to TimelineOccasionTile, so that position must hold an occasion tile.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.TimelineOccasionTile;

import java.util.List;

final class YourOccasionsTileMenuListener implements c.a.a.f {
    
    /** The activity. */
    final YourOccasionsActivity activity;
    
    /**
     * Instantiates a new your occasions tile menu listener.
     * 
     * @param activity
     *            the activity
     */
    YourOccasionsTileMenuListener(final YourOccasionsActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see c.a.a.f#a(int, int)
     */
    @Override
    public void a(final int groupId, final int position) {
        switch (position) {
        case 1: // New Occasion
            MetricsHelper.recordClickstreamRef("gc_su_tl_ti_cm_send", "Timeline", "pageTouch");
            activity.openOccasionWizard();
            break;
        case 2: // Edit This Occasion
            MetricsHelper.recordClickstreamRef("gc_su_tl_ti_cm_edit", "Timeline", "pageTouch");
            activity.isTabletSizedScreen();
            
            // The selected tile is passed whole under TIMELINE_DATA. The request code
            // RESULT_ID_REFRESH_DATA is shared with the other menu entries.
            final TimelineOccasionTile occasion = (TimelineOccasionTile) activity.timelineAdapter
                    .getTile(activity.selectedPosition);
            final Intent intent = new Intent(activity, NewOccasionActivity.class);
            intent.putExtra("TIMELINE_DATA", occasion);
            activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
            
            break;
        case 3: // Remove this Occasion
            MetricsHelper.recordClickstreamRef("gc_su_tl_ti_cm_del", "Timeline", "pageTouch");
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Removal happens only from the positive button, whose listener calls the activity's
            // removeOccasion; the negative button only cancels the dialog.
            builder.setMessage(activity.getString(R.string.dialog_are_you_sure))
                    .setNegativeButton(activity.getString(R.string.cancel), new YourOccasionsDeleteCancelListener(this))
                    .setPositiveButton(activity.getString(R.string.yes), new YourOccasionsDeleteConfirmListener(this));
            final AlertDialog dialog = builder.create();
            dialog.show();
            break;
        case 4: // Edit This Friend
            // The cast throws ClassCastException if the tile at selectedPosition is not an
            // occasion tile.
            final TimelineOccasionTile eventOccasion = (TimelineOccasionTile) activity.timelineAdapter
                    .getTile(activity.selectedPosition);
            final List<CompositeContact> contacts = SurpriseCache.getInstance().getContacts();
            CompositeContact selectedContact = null;
            // The scan compares registry ids ignoring case and does not stop at the first hit, so
            // with duplicates the last match wins. Example: contacts with ids "x1" and "X1", and a
            // tile id of "x1", select the second contact.
            for (int i = 0; i < contacts.size(); i++) {
                final CompositeContact currentContact = contacts.get(i);
                if (currentContact.getRegistryId().equalsIgnoreCase(eventOccasion.getRegistryId())) {
                    selectedContact = currentContact;
                }
            }
            
            // With no match, or a match without a name, the contact editor opens with no
            // EXTRA_CONTACT, the same way it opens for a new friend.
            if (selectedContact == null || selectedContact.getName() == null) {
                final Intent intent2 = new Intent(activity, AddContactActivity.class);
                activity.startActivityForResult(intent2, BaseActivity.RESULT_ID_REFRESH_DATA);
            } else {
                final Intent intent2 = new Intent(activity, AddContactActivity.class);
                intent2.putExtra("EXTRA_CONTACT", selectedContact);
                activity.startActivityForResult(intent2, BaseActivity.RESULT_ID_REFRESH_DATA);
            }
            break;
        }
    }
}
