package com.amazon.android.surprise.occ;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.adapter.TimelineAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.TimelineMarketingTile;
import com.amazon.android.surprise.model.TimelineOccasionTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.AddCalendarContactsActivity;
import com.amazon.android.surprise.ui.AddContactActivity;
import com.amazon.android.surprise.ui.CardPickerActivity;
import com.amazon.android.surprise.ui.FamilyAndFriendsActivity;
import com.amazon.android.surprise.ui.LoadingVideoDialog;
import com.amazon.android.surprise.ui.NewOccasionActivity;
import com.amazon.android.surprise.ui.OccasionTypeActivity;
import com.amazon.android.surprise.ui.RecipientPickerActivity;
import com.amazon.android.surprise.ui.SendFeedbackActivityPhone;
import com.amazon.android.surprise.ui.YourOccasionsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taps and the long-press menu of the timeline's tiles; the relationship tile. */
public class TileJobsTest extends OccasionsTestBase {

    @Test
    public void occasionHolidayAndMarketingTilesOpenTheirScreens() throws Exception {
        YourOccasionsActivity occasions = timeline();
        ListView tiles = tiles(occasions);

        Intent intent = tap(occasions, tiles, find(occasions, ListItemType.OCCASION, "Birthday"));
        assertEquals(OccasionTypeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("birthday", intent.getStringExtra("CATALOGID"));
        assertTrue(intent.getBooleanExtra("WIZARDMODE", false));
        assertEquals("r-3", ((TimelineOccasionTile) intent.getParcelableExtra("TILEDATA")).getRegistryId());
        assertEquals("Mary Major", ((CompositeContact) intent.getParcelableExtra("RECIPIENT")).getName());

        intent = tap(occasions, tiles, find(occasions, ListItemType.HOLIDAY, "Christmas"));
        assertEquals(RecipientPickerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("christmas", intent.getStringExtra("CATALOGID"));
        assertEquals("Christmas", ((TimelineTile) intent.getParcelableExtra("TILEDATA")).getTitle());
        assertTrue(intent.getBooleanExtra("WIZARDMODE", false));

        Map<String, Class<?>> screens = new HashMap<String, Class<?>>();
        screens.put("browse-cards", CardPickerActivity.class);
        screens.put("add-contacts", FamilyAndFriendsActivity.class);
        screens.put("add-occasion", NewOccasionActivity.class);
        screens.put("add-occasions-calendar", AddCalendarContactsActivity.class);
        screens.put("send-feedback", SendFeedbackActivityPhone.class);
        TimelineAdapter adapter = (TimelineAdapter) tiles.getAdapter();
        int tapped = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getTile(i) instanceof TimelineMarketingTile) {
                TimelineMarketingTile tile = (TimelineMarketingTile) adapter.getTile(i);
                intent = tap(occasions, tiles, i);
                assertEquals(tile.getAction(), screens.get(tile.getAction()).getName(), intent.getComponent().getClassName());
                if (tile.getAction().equals("browse-cards")) {
                    assertEquals(tile.getCatalogId(), intent.getStringExtra("CATALOGID"));
                }
                tapped++;
            }
        }
        assertTrue(tapped >= 5);
    }

    @Test
    public void tileMenuEditsManagesAndRemovesAnOccasion() throws Exception {
        YourOccasionsActivity occasions = timeline();
        int birthday = find(occasions, ListItemType.OCCASION, "Birthday");

        Intent intent = menu(occasions, birthday, "Edit");
        assertEquals(NewOccasionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("o-3", ((TimelineOccasionTile) intent.getParcelableExtra("TIMELINE_DATA")).getOccasionId());

        intent = menu(occasions, birthday, "Manage friend");
        assertEquals(AddContactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("r-3", ((CompositeContact) intent.getParcelableExtra("EXTRA_CONTACT")).getRegistryId());

        intent = menu(occasions, birthday, "Send surprise");
        assertEquals(OccasionTypeActivity.class.getName(), intent.getComponent().getClassName());

        assertNull(menu(occasions, birthday, "Remove"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        intent = StartDriver.next(occasions, 5000);
        assertEquals("Occasion removed", ShadowToast.getTextOfLatestToast());
        assertNull(storedOccasion("Birthday"));

        // the timeline restarts, reloads the stale cache behind the loading dialog and shows no birthday
        YourOccasionsActivity rebuilt = (YourOccasionsActivity) StartDriver.open(intent);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingVideoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StartDriver.run(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(-1, find(rebuilt, ListItemType.OCCASION, null));
        assertTrue(find(rebuilt, ListItemType.HOLIDAY, "Christmas") > 0);
    }

    @Test
    public void relationshipTileSetsTheContactsRelationship() throws Exception {
        YourOccasionsActivity occasions = timeline();
        // a friend without relationship, as the order review finds one
        server.user(ServiceClient.getServerOverride()).contacts.add(new JSONObject("{registryId:'r-9', fullName:'Sam Doe',"
                + "occasions:[{occasionId:'o-9', title:'Graduation', externalTypeId:'graduation', notifyDays:7,"
                + "isAnnual:false, date:'" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                        new java.util.Date(System.currentTimeMillis() + 20 * 86400000L)) + "'}]}"));
        SurpriseCache.getInstance().markTimelineStale();
        occasions = (YourOccasionsActivity) open(new Intent(occasions, YourOccasionsActivity.class), YourOccasionsActivity.class);
        Intent fromReview = new Intent(occasions, YourOccasionsActivity.class)
                .putExtra("EXTRA_REQUEST_RELATIONSHIP_CONTACT", "r-9")
                .putExtra("EXTRA_REQUEST_RELATIONSHIP_CATALOGID", "graduation");
        occasions = (YourOccasionsActivity) open(fromReview, YourOccasionsActivity.class);
        int tile = find(occasions, ListItemType.RELATIONSHIP, null);
        assertEquals(find(occasions, ListItemType.OCCASION, "Graduation") + 1, tile);

        tiles(occasions).performItemClick(row(tiles(occasions), tile), tile, tile);
        popupRow("Male").performClick();
        AlertDialog relationships = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = relationships.getListView().getAdapter().getItem(0).toString();
        relationships.getListView().performItemClick(null, 0, 0);
        Intent restart = StartDriver.next(occasions, 5000);
        assertEquals(YourOccasionsActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.hasExtra("EXTRA_REQUEST_RELATIONSHIP_CONTACT"));
        String value = SurpriseCache.getInstance().getProfile().getMaleRelationshipTypes().get(name);
        for (JSONObject contact : server.user(ServiceClient.getServerOverride()).contacts) {
            if (contact.getString("registryId").equals("r-9")) {
                assertEquals(value, contact.getString("relationship"));
                return;
            }
        }
        fail("contact gone");
    }

    /** Long-presses the tile, taps the menu row with this title; the screen it starts or null. */
    private static Intent menu(YourOccasionsActivity occasions, int position, String row) throws Exception {
        ListView tiles = tiles(occasions);
        tiles.getOnItemLongClickListener().onItemLongClick(tiles, row(tiles, position), position, position);
        popupRow(row).performClick();
        return StartDriver.next(occasions, 500);
    }
}
