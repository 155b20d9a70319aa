/*
 * Drives the timeline's tiles, starting each test from timeline(). Tapping an occasion, a holiday
 * or a marketing tile must launch the matching screen with the right extras. The card-type chooser
 * reached from the birthday tile must show that occasion and route to the card picker or a quick
 * gift. The long-press menu must edit, manage, send and remove an occasion, and a relationship
 * tile must store a relationship for a friend who lacks one. Tests check both the intents started
 * and the data the backend stores.
 */
package com.amazon.android.surprise.occ;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.*;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.*;
import com.amazon.android.surprise.ui.*;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taps and the long-press menu of the timeline's tiles; the card-type chooser; the relationship tile. */
public class TileJobsTest extends OccasionsTestBase {

    @Test
    public void occasionHolidayAndMarketingTilesOpenTheirScreensAndTheCardTypeChooserShowsTheOccasion() throws Exception {
        YourOccasionsActivity occasions = timeline();
        ListView tiles = tiles(occasions);
        // The birthday tile is occasion o-3 of contact r-3. It opens the card-type chooser in
        // wizard mode, carrying the tile and the recipient.
        Intent intent = tap(occasions, tiles, find(occasions, ListItemType.OCCASION, "Birthday"));
        assertScreen(OccasionTypeActivity.class, intent);
        assertEquals("birthday", intent.getStringExtra("CATALOGID"));
        assertTrue(intent.getBooleanExtra("WIZARDMODE", false));
        assertEquals("o-3", ((TimelineOccasionTile) intent.getParcelableExtra("TILEDATA")).getOccasionId());
        assertEquals("Mary Major", ((CompositeContact) intent.getParcelableExtra("RECIPIENT")).getName());
        // The chooser intent is started for real so its content can be checked.
        cardTypeChooserShowsTheOccasionAndOpensCardsOrQuickGift(open(intent, OccasionTypeActivity.class));

        // A holiday tile leads to the recipient picker instead, carrying its catalog id and the
        // tile itself.
        intent = tap(occasions, tiles, find(occasions, ListItemType.HOLIDAY, "Christmas"));
        assertScreen(RecipientPickerActivity.class, intent);
        assertEquals("christmas", intent.getStringExtra("CATALOGID"));
        assertEquals("Christmas", ((TimelineTile) intent.getParcelableExtra("TILEDATA")).getTitle());
        assertTrue(intent.getBooleanExtra("WIZARDMODE", false));

        // Maps each marketing tile's action to the screen it must open. An action missing from
        // this map leaves a null class, and assertScreen then throws.
        Map<String, Class<?>> screens = new HashMap<String, Class<?>>();
        screens.put("browse-cards", CardPickerActivity.class);
        screens.put("add-contacts", FamilyAndFriendsActivity.class);
        screens.put("add-occasion", NewOccasionActivity.class);
        screens.put("add-occasions-calendar", AddCalendarContactsActivity.class);
        screens.put("send-feedback", SendFeedbackActivityPhone.class);
        int tapped = 0;
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (tile(occasions, i) instanceof TimelineMarketingTile) {
                TimelineMarketingTile tile = (TimelineMarketingTile) tile(occasions, i);
                intent = tap(occasions, tiles, i);
                assertScreen(screens.get(tile.getAction()), intent);
                // Only the browse-cards action is checked for a catalog id.
                if (tile.getAction().equals("browse-cards")) {
                    assertEquals(tile.getCatalogId(), intent.getStringExtra("CATALOGID"));
                }
                tapped++;
            }
        }
        // Counts every marketing tile tapped, so this requires at least five tiles, not five
        // distinct actions.
        assertTrue(tapped >= 5);
    }

    /** The card-type chooser opened from the birthday tile. */
    private static void cardTypeChooserShowsTheOccasionAndOpensCardsOrQuickGift(Activity chooser) throws Exception {
        // The expected title and colour come from the cached birthday category, so the checks
        // follow whatever the catalog holds.
        CategoryData2 birthday = SurpriseCache.getInstance().getCategories().findOccasionByName("birthday");
        assertEquals(birthday.getTitle(), ((TextView) view(chooser, R.id.category_text)).getText().toString());
        assertTrue(StartDriver.describe(chooser).contains("Choose a surprise for Mary Major"));
        // The image must be tinted by multiplying with the category's background colour;
        // getBgColor() is prefixed with "#" here before it is parsed.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#" + birthday.getBgColor()), PorterDuff.Mode.MULTIPLY),
                ((ImageView) view(chooser, R.id.personalized_image)).getColorFilter());
        // The personalized panel leads to the card picker for the same occasion and recipient. The
        // quick-gift panel goes straight to card customization with a card already in CARDDATA.
        view(chooser, R.id.personalized_panel).performClick();
        Intent cards = StartDriver.next(chooser, 500);
        assertScreen(CardPickerActivity.class, cards);
        assertEquals("birthday", cards.getStringExtra("CATALOGID"));
        assertEquals("Mary Major", ((CompositeContact) cards.getParcelableExtra("RECIPIENT")).getName());
        view(chooser, R.id.quick_gift_panel).performClick();
        Intent quick = StartDriver.next(chooser, 500);
        assertScreen(CardCustomizationActivity.class, quick);
        assertNotNull(quick.getParcelableExtra("CARDDATA"));
        assertEquals("birthday", quick.getStringExtra("CATALOGID"));
    }

    @Test
    public void tileMenuEditsManagesAndRemovesAnOccasion() throws Exception {
        YourOccasionsActivity occasions = timeline();
        int birthday = find(occasions, ListItemType.OCCASION, "Birthday");
        // Edit hands the tile to NewOccasionActivity as TIMELINE_DATA, and started() reads that
        // launch from the for-result queue.
        menu(occasions, birthday, "Edit");
        Intent intent = started(occasions);
        assertScreen(NewOccasionActivity.class, intent);
        assertEquals("o-3", ((TimelineOccasionTile) intent.getParcelableExtra("TIMELINE_DATA")).getOccasionId());
        // Manage friend opens AddContactActivity for contact r-3.
        menu(occasions, birthday, "Manage friend");
        intent = started(occasions);
        assertScreen(AddContactActivity.class, intent);
        assertEquals("r-3", ((CompositeContact) intent.getParcelableExtra("EXTRA_CONTACT")).getRegistryId());
        menu(occasions, birthday, "Send surprise");
        // Send surprise is read with StartDriver.next rather than started().
        assertScreen(OccasionTypeActivity.class, StartDriver.next(occasions, 500));

        // Remove asks for confirmation; the positive button then deletes the occasion.
        menu(occasions, birthday, "Remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 5 s for the timeline's restart intent. The toast and the missing Birthday on
        // the server show the delete went through.
        intent = StartDriver.next(occasions, 5000);
        assertEquals("Occasion removed", ShadowToast.getTextOfLatestToast());
        assertNull(storedOccasion("Birthday"));

        // the timeline restarts, reloads the stale cache behind the loading dialog, shows no birthday
        occasions = (YourOccasionsActivity) StartDriver.open(intent);
        // The loading dialog must cover the reload, and it is polled for up to 50 times at 200 ms
        // each until it closes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingVideoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            StartDriver.run(200);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // r-3's birthday was the timeline's only occasion, so no occasion tile of any title may
        // remain, while holiday tiles are unaffected.
        assertEquals(-1, find(occasions, ListItemType.OCCASION, null));
        assertTrue(find(occasions, ListItemType.HOLIDAY, "Christmas") > 0);
    }

    @Test
    public void relationshipTileSetsTheContactsRelationship() throws Exception {
        YourOccasionsActivity occasions = timeline();
        // a friend without relationship, as the order review finds one
        stored().add(new JSONObject("{registryId:'r-9', fullName:'Sam Doe', occasions:[{occasionId:'o-9',"
                + "title:'Graduation', externalTypeId:'graduation', notifyDays:7, isAnnual:false, date:'"
                + new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 20 * 86400000L) + "'}]}"));
        // Marking the timeline stale makes the next open reload, so the added contact r-9 appears.
        SurpriseCache.getInstance().markTimelineStale();
        occasions = (YourOccasionsActivity) open(new Intent(occasions, YourOccasionsActivity.class), YourOccasionsActivity.class);
        // Reopening with the request extras for r-9 and the graduation catalog id asks the
        // timeline to show a relationship tile.
        occasions = (YourOccasionsActivity) open(new Intent(occasions, YourOccasionsActivity.class)
                .putExtra("EXTRA_REQUEST_RELATIONSHIP_CONTACT", "r-9")
                .putExtra("EXTRA_REQUEST_RELATIONSHIP_CATALOGID", "graduation"), YourOccasionsActivity.class);
        int tile = find(occasions, ListItemType.RELATIONSHIP, null);
        // The relationship tile must sit directly after its occasion's tile.
        assertEquals(find(occasions, ListItemType.OCCASION, "Graduation") + 1, tile);

        // Tapping the tile gives a popup of genders, and Male opens a list of male relationship
        // types, whose first entry is chosen.
        tiles(occasions).performItemClick(row(tiles(occasions), tile), tile, tile);
        popupRow("Male").performClick();
        AlertDialog relationships = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = relationships.getListView().getAdapter().getItem(0).toString();
        relationships.getListView().performItemClick(null, 0, 0);
        Intent restart = StartDriver.next(occasions, 5000);
        assertScreen(YourOccasionsActivity.class, restart);
        // The restart intent no longer carries the relationship request.
        assertFalse(restart.hasExtra("EXTRA_REQUEST_RELATIONSHIP_CONTACT"));
        // The list shows the keys of getMaleRelationshipTypes() and the server must receive the
        // matching value. The last stored contact is r-9 because the test appended it.
        assertEquals(SurpriseCache.getInstance().getProfile().getMaleRelationshipTypes().get(name),
                stored().get(stored().size() - 1).getString("relationship"));
    }
}
