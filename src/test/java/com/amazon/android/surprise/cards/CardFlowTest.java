/*
 * Tests the card-making path from a signed-in Home. picker reaches CardPickerActivity through the
 * last category button. A tap opens a card, and its customize button starts
 * CardCustomizationActivity. edit plays out each editor that screen starts for a result and feeds
 * the result back. Results are read from the Surprise that "next" puts in CARDDATA. One
 * BackendServer serves the whole class, and after each test the server override and SurpriseCache
 * are cleared so the next login starts fresh.
 */
package com.amazon.android.surprise.cards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.CardPickerAdapter;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CardData;
import com.amazon.android.surprise.model.CardMetaLayout;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.model.TimelineOccasionTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.AddGiftCardActivity;
import com.amazon.android.surprise.ui.AddRecordingActivity;
import com.amazon.android.surprise.ui.AddSignatureActivity;
import com.amazon.android.surprise.ui.AddTextActivity;
import com.amazon.android.surprise.ui.CardCustomizationActivity;
import com.amazon.android.surprise.ui.CardDeliveryOptionsActivity;
import com.amazon.android.surprise.ui.OccasionTypeActivity;
import com.amazon.android.surprise.ui.CardPickerActivity;
import com.amazon.android.surprise.ui.RecipientPickerActivity;
import com.amazon.android.surprise.ui.ThirdPartyGCPickerActivity;
import com.amazon.android.surprise.ui.widgets.CardListView;

import backend.BackendServer;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The card jobs from Home: pick a design, personalise it with every editor, go on. */
@RunWith(RobolectricTestRunner.class)
public class CardFlowTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(8765);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** The test login leaves its token and the filled cache behind. */
    @After
    public void signOut() {
        // This runs after every test, so each test's home() logs in again from an empty cache.
        ServiceClient.setServerOverride(null);
        SurpriseCache.reset();
    }

    /** Signs in from the launcher as the test user, who has contacts, and returns Home. */
    static Activity home() throws Exception {
        Activity home = StartDriver.testLogin();
        // The extra second lets Home's requests fill SurpriseCache, whose timeline the quick-gift
        // test reads.
        StartDriver.run(1000);
        return home;
    }

    /** Home's popular-category buttons, "see all" last. */
    static View categoryButton(View view, boolean last) {
        // A view that matches is returned at once and its children are not searched.
        if (view.getId() == R.id.category_button) {
            return view;
        }
        View found = null;
        if (view instanceof ViewGroup) {
            // The search is depth-first. With last false it stops at the first match; with last
            // true it keeps going and overwrites found with each later match, so the final button
            // in tree order is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && (found == null || last); i++) {
                View one = categoryButton(((ViewGroup) view).getChildAt(i), last);
                found = one != null ? one : found;
            }
        }
        return found;
    }

    /**
     * Sends a real down and up at the view's centre through the root's touch dispatch, so touch
     * handling in the list reaches the card, not just a click listener.
     */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // x and y are screen coordinates from getLocationOnScreen plus half the view's size. For
        // example, a 200 px wide view at x 40 is tapped at x 140.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, so the pair reads as a short tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static CardPickerActivity picker() throws Exception {
        Activity home = home();
        // last is true, so this is the final category button, "see all".
        categoryButton(home.getWindow().getDecorView(), true).performClick();
        Intent next = StartDriver.next(home, 2000);
        assertEquals(CardPickerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));
        CardPickerActivity picker = (CardPickerActivity) StartDriver.open(next);
        // Gives the picker time to fill its card list before tests read its children.
        StartDriver.run(500);
        return picker;
    }

    /** Opens the editor the customisation screen started, lets the test act on it, hands its result back. */
    static Activity edit(Activity cca, Class<?> editor, Act act) throws Exception {
        // The editor must have been started with startActivityForResult; a plain startActivity
        // would leave this queue empty.
        ShadowActivity.IntentForResult started = shadowOf(cca).getNextStartedActivityForResult();
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        Activity screen = StartDriver.open(started.intent);
        act.on(screen);
        StartDriver.run(300);
        // The editor has to have finished before its result code and intent are read, so the act
        // must end by pressing done or save.
        assertTrue(screen.isFinishing());
        // The result is delivered under the same intent the editor was started with, and
        // CardCustomizationActivity handles it as its own result.
        shadowOf(cca).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        StartDriver.run(300);
        return screen;
    }

    interface Act {
        void on(Activity screen) throws Exception;
    }

    static void click(Activity screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void seeAllFiltersByCategoryOpensACardAndCustomizes() throws Exception {
        CardPickerActivity picker = picker();
        CardListView list = (CardListView) picker.findViewById(android.R.id.list);
        AdapterView<?> bar = (AdapterView<?>) picker.findViewById(R.id.categorylist);
        // With no filter, the first card is in the birthday catalog.
        CardMetaLayout birthday = (CardMetaLayout) list.getAdapter().getItem(0);
        assertTrue(birthday.getCatalogIds().contains("birthday"));
        // Position 1 of the category bar filters the list down to anniversary cards.
        bar.performItemClick(bar.getChildAt(1), 1, 0);
        StartDriver.run(500);
        CardMetaLayout anniversary = (CardMetaLayout) list.getAdapter().getItem(0);
        assertTrue(anniversary.getCatalogIds().contains("anniversary"));
        assertFalse(anniversary.getCatalogIds().contains("birthday"));

        View card = list.getChildAt(0);
        // The first tap opens the card and shows its customize button; the close button hides that
        // button again with GONE.
        tap(card);
        StartDriver.run(1500);
        assertEquals(View.VISIBLE, card.findViewById(R.id.customize_button).getVisibility());
        card.findViewById(R.id.card_close_button).performClick();
        StartDriver.run(1500);
        assertEquals(View.GONE, card.findViewById(R.id.customize_button).getVisibility());

        tap(card);
        StartDriver.run(1500);
        card.findViewById(R.id.customize_button).performClick();
        Intent next = StartDriver.next(picker, 1000);
        assertEquals(CardCustomizationActivity.class.getName(), next.getComponent().getClassName());
        // The card sent on is the filtered anniversary card, not the birthday card shown first.
        assertEquals(anniversary.getId(), ((CardData) next.getParcelableExtra("CARDDATA")).getCard().getId());
        // The phone layout sends SCREEN_FROM as true; the tablet test expects false.
        assertTrue(next.getBooleanExtra("SCREEN_FROM", false));
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));
    }

    @Test
    public void personaliseWithEveryEditorThenNextCarriesTheSurprise() throws Exception {
        CardPickerActivity picker = picker();
        View card = ((ViewGroup) picker.findViewById(android.R.id.list)).getChildAt(0);
        tap(card);
        StartDriver.run(1500);
        card.findViewById(R.id.customize_button).performClick();
        Activity cca = StartDriver.open(StartDriver.next(picker, 1000));
        StartDriver.run(1000);

        assertNotNull(((ImageView) cca.findViewById(R.id.front_page_image)).getDrawable());
        // text: the inside message
        View right = cca.findViewById(R.id.card_right);
        // Tapping the empty text slot starts AddTextActivity for a result, which edit then picks
        // up.
        right.findViewById(R.id.slot_text_placeholder).performClick();
        edit(cca, AddTextActivity.class, screen -> {
            ((TextView) screen.findViewById(R.id.text_input)).setText("Many happy returns");
            click(screen, R.id.color1, R.id.done_button);
        });
        TextView message = (TextView) right.findViewById(R.id.slot_text);
        assertEquals("Many happy returns", message.getText().toString());
        // The message takes the exact ARGB colour that the color1 swatch applies.
        assertEquals(0xFF1976D2, message.getCurrentTextColor());

        // text: the front, already filled in from the card
        TextView front = (TextView) cca.findViewById(R.id.card_front).findViewById(R.id.slot_text);
        // The front slot starts with the card's own text before any edit.
        assertEquals("Happy Birthday!", front.getText().toString());
        front.performClick();
        edit(cca, AddTextActivity.class, screen -> {
            ((TextView) screen.findViewById(R.id.text_input)).setText("Happy 40th, Ann!");
            click(screen, R.id.done_button);
        });
        assertEquals("Happy 40th, Ann!", front.getText().toString());

        // signature
        click(cca, R.id.signature_placeholder);
        edit(cca, AddSignatureActivity.class, screen -> {
            stroke(screen.findViewById(R.id.signature), 10, 10, 300, 200);
            // The single stroke is undone, so save has nothing to keep and the screen stays open.
            click(screen, R.id.undo, R.id.save);
            assertFalse(screen.isFinishing());
            stroke(screen.findViewById(R.id.signature), 40, 30, 140, 90);
            stroke(screen.findViewById(R.id.signature), 200, 100, 300, 250);
            // Of the two strokes, only the first survives the undo and gets saved.
            click(screen, R.id.undo, R.id.save); // the last stroke is undone
        });
        // cropped to the stroke and its width (5 px, 2 each side)
        BitmapFactory.Options png = new BitmapFactory.Options();
        png.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cca.getFileStreamPath("Signature.png").getPath(), png);
        // The kept stroke runs from (40,30) through (90,60) to (140,90). Its box is 100 × 60, and
        // 2 px of pen on each side gives 104 × 64.
        assertEquals(104, png.outWidth);
        assertEquals(64, png.outHeight);
        assertEquals(View.VISIBLE, cca.findViewById(R.id.signature_image).getVisibility());

        // voice message, played back from the card
        String audio = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempaudio.mp4";
        // The 5000 ms MediaInfo registered for the temp recording path lets ShadowMediaPlayer
        // prepare and play that file from the card.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        click(cca, R.id.text_placeholder);
        edit(cca, AddRecordingActivity.class, screen -> {
            click(screen, R.id.record_place_button);
            StartDriver.run(1200);
            // The timer counts down from the recorder's 30 s limit, so about 1.2 s into recording
            // it shows 29.
            assertEquals("29", ((TextView) screen.findViewById(R.id.time_view)).getText().toString());
            click(screen, R.id.record_place_button);
        });
        assertEquals(View.VISIBLE, cca.findViewById(R.id.audio_placed).getVisibility());
        click(cca, R.id.audio_toggle);
        ImageView toggle = (ImageView) cca.findViewById(R.id.audio_toggle);
        // After the toggle is pressed it shows the stop icon, which shows that playback has
        // started.
        assertEquals(R.drawable.audio_stop, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // gift card: the second design, 25 from the keypad
        click(cca, R.id.gift_card_placeholder);
        // gc_list child 0 is the store-card header, so child 1's right image is the second design.
        edit(cca, ThirdPartyGCPickerActivity.class, screen -> ((ViewGroup) screen.findViewById(R.id.gc_list))
                .getChildAt(1).findViewById(R.id.image_right).performClick());
        edit(cca, AddGiftCardActivity.class, screen -> {
            // Two backspaces clear the two preset digits before 2 and 5 are typed.
            click(screen, R.id.button_backspace, R.id.button_backspace, R.id.button_2, R.id.button_5);
            assertEquals("$25", ((TextView) screen.findViewById(R.id.amount_input)).getText().toString());
            click(screen, R.id.done_button);
        });
        assertEquals(View.VISIBLE, cca.findViewById(R.id.gift_card_container).getVisibility());
        assertNotNull(((ImageView) cca.findViewById(R.id.gift_card)).getDrawable());

        click(cca, R.id.next);
        Intent next = StartDriver.next(cca, 1000);
        assertEquals(RecipientPickerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_SEE_ALL_FLOW", false));
        // On this screen CARDDATA carries a Surprise, where the picker sent a CardData.
        Surprise surprise = next.getParcelableExtra("CARDDATA");
        assertEquals(25.0d, surprise.getGiftAmount(), 0.001d);
        assertEquals("B0GC000002", surprise.getProductId());
        // The test reads the chosen design's merchant code through getQuantity, the recording path
        // through getHeadline and the signature file through getTagline.
        assertEquals("M-SHOP", surprise.getQuantity());
        assertEquals(audio, surprise.getHeadline());
        assertTrue(new File(surprise.getTagline()).exists());
        assertTrue(surprise.toJson(), surprise.toJson().contains("Many happy returns"));
        assertTrue(surprise.toJson().contains("Happy 40th, Ann!"));

        // each remove button asks, then clears the card and the Surprise
        right.findViewById(R.id.slot_text_remove).performClick();
        // Each remove button opens an AlertDialog, and nothing is cleared until its positive
        // button is pressed.
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        click(cca, R.id.signature_remove);
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        click(cca, R.id.audio_remove);
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, right.findViewById(R.id.slot_text_placeholder).getVisibility());
        assertEquals(View.VISIBLE, cca.findViewById(R.id.signature_placeholder).getVisibility());
        assertEquals(View.VISIBLE, cca.findViewById(R.id.text_placeholder).getVisibility());
        // Pressing next again builds a fresh Surprise, which no longer holds the removed text,
        // signature or recording.
        surprise = next(cca);
        assertNull(surprise.getHeadline());
        assertNull(surprise.getTagline());
        assertFalse(surprise.toJson().contains("Many happy returns"));
    }

    @Test
    public void quickGiftRefusesASmallAmountAndAsksBeforeRemovingAndLeaving() throws Exception {
        home();
        // the card-type chooser as a Home occasion tile opens it (HomeFragment.onTileClicked)
        TimelineOccasionTile tile = null;
        // The loop keeps the first OCCASION tile, because tile changes only while it is still
        // null.
        for (TimelineTile one : SurpriseCache.getInstance().getTimeline().getTiles()) {
            tile = tile == null && one.getType() == ListItemType.OCCASION ? (TimelineOccasionTile) one : tile;
        }
        // The intent is built with the extras a Home occasion tile passes to OccasionTypeActivity.
        Intent chooserIntent = new Intent(RuntimeEnvironment.getApplication(), OccasionTypeActivity.class);
        chooserIntent.putExtra("CATALOGID", tile.getCatalogId());
        chooserIntent.putExtra("WIZARDMODE", true);
        chooserIntent.putExtra("RECIPIENT", SurpriseCache.getInstance().getContact(tile.getRegistryId()));
        Activity chooser = StartDriver.open(chooserIntent);
        click(chooser, R.id.personalized_panel);
        // Both panels start activities from the same chooser, and next takes them from its queue
        // in order.
        Intent picker = StartDriver.next(chooser, 1000);
        assertEquals(CardPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(tile.getCatalogId(), picker.getStringExtra("CATALOGID"));
        click(chooser, R.id.quick_gift_panel);
        Intent next = StartDriver.next(chooser, 1000);
        assertEquals(CardCustomizationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("SCREEN_FROM"));
        // A quick gift is marked on the card itself, and its intent has no SCREEN_FROM extra.
        assertTrue(((CardData) next.getParcelableExtra("CARDDATA")).getCard().getQuickGift());
        Activity cca = StartDriver.open(next);
        StartDriver.run(1000);

        // the Coffee House design (second row, left)
        click(cca, R.id.gift_card_placeholder);
        // Child 2 of gc_list is the second design row, because child 0 is the header.
        edit(cca, ThirdPartyGCPickerActivity.class, screen -> ((ListView) screen.findViewById(R.id.gc_list))
                .getChildAt(2).findViewById(R.id.image_left).performClick());
        edit(cca, AddGiftCardActivity.class, screen -> {
            click(screen, R.id.button_0, R.id.button_0);
            // Typing two zeros after the preset 20 gives 2000; the dialog this brings up is
            // dismissed with its positive button.
            assertEquals("$2000", ((TextView) screen.findViewById(R.id.amount_input)).getText().toString());
            button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            // Four backspaces clear the four digits of 2000 before ".4" is typed.
            click(screen, R.id.button_backspace, R.id.button_backspace, R.id.button_backspace, R.id.button_backspace);
            click(screen, R.id.button_dot, R.id.button_4, R.id.done_button);
            // Done refuses this small amount: the screen stays open and shows another dialog.
            assertFalse(screen.isFinishing());
            button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            // Quick amount 1 is worth 10, as the Surprise check below confirms.
            click(screen, R.id.quick_amount_1, R.id.done_button);
        });
        // the customisation is kept for a screen that is made again (e.g. after the camera)
        Activity again = StartDriver.open(cca.getIntent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.gift_card_container).getVisibility());
        click(cca, R.id.next);
        Intent delivery = StartDriver.next(cca, 1000);
        assertEquals(CardDeliveryOptionsActivity.class.getName(), delivery.getComponent().getClassName());
        assertNotNull(delivery.getParcelableExtra("RECIPIENT"));
        Surprise surprise = delivery.getParcelableExtra("CARDDATA");
        assertEquals(10.0d, surprise.getGiftAmount(), 0.001d);
        assertEquals("M-COFFEE", surprise.getQuantity());
        assertEquals(tile.getCatalogId(), surprise.getCatalogId());

        click(cca, R.id.gift_card_remove);
        // The negative button keeps the gift card, so its amount is still 10.
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(10.0d, next(cca).getGiftAmount(), 0.001d);
        click(cca, R.id.gift_card_remove);
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, cca.findViewById(R.id.gift_card_placeholder).getVisibility());
        assertEquals(0.0d, next(cca).getGiftAmount(), 0.001d);
        // the store card (the picker's header) has no merchant: checkout sends the default mid
        click(cca, R.id.gift_card_placeholder);
        edit(cca, ThirdPartyGCPickerActivity.class, screen -> ((ListView) screen.findViewById(R.id.gc_list))
                .getChildAt(0).performClick());
        edit(cca, AddGiftCardActivity.class, screen -> click(screen, R.id.quick_amount_1, R.id.done_button));
        surprise = next(cca);
        assertEquals(10.0d, surprise.getGiftAmount(), 0.001d);
        assertEquals("1", surprise.getQuantity());

        cca.onBackPressed();
        // Back first asks for confirmation: the negative button keeps the screen open, and the
        // positive button finishes it.
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cca.isFinishing());
        cca.onBackPressed();
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(cca.isFinishing());
    }

    /**
     * Every event has the same time, and the single move goes to the midpoint with integer
     * division. For example, (40,30)→(140,90) moves through (90,60).
     */
    static void stroke(View pad, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static void button(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        // The looper runs so the dialog's click handler and any dismissal take effect before the
        // next assertion.
        StartDriver.run(200);
    }

    /** Presses "next" and returns the Surprise it carries on. */
    static Surprise next(Activity cca) throws Exception {
        click(cca, R.id.next);
        // This waits up to 1 s for the started activity and reads its CARDDATA as a Surprise.
        return StartDriver.next(cca, 1000).getParcelableExtra("CARDDATA");
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletCardOpensOnceItsPagesAreInAndTheGridPicksTheDesign() throws Exception {
        CardPickerActivity picker = picker();
        View card = ((ViewGroup) picker.findViewById(android.R.id.list)).getChildAt(0);
        tap(card);
        StartDriver.run(1500);
        card.findViewById(R.id.customize_button).performClick();
        Intent next = StartDriver.next(picker, 1000);
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(next.getBooleanExtra("SCREEN_FROM", true));
        Activity cca = StartDriver.open(next);
        // On the tablet the signature slot stays disabled until the card's pages have loaded,
        // which takes up to 2.5 s of running here.
        assertFalse(cca.findViewById(R.id.signature_placeholder).isEnabled());
        StartDriver.run(2500);
        assertTrue(cca.findViewById(R.id.signature_placeholder).isEnabled());
        assertNotNull(((ImageView) cca.findViewById(R.id.right_page_image)).getDrawable());

        // a voice message that runs to the recorder's 30 s limit
        click(cca, R.id.text_placeholder);
        edit(cca, AddRecordingActivity.class, screen -> {
            click(screen, R.id.record_place_button);
            ((AddRecordingActivity) screen).onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        });
        assertEquals(View.VISIBLE, cca.findViewById(R.id.audio_placed).getVisibility());

        click(cca, R.id.gift_card_placeholder);
        edit(cca, ThirdPartyGCPickerActivity.class, screen -> ((ViewGroup) screen.findViewById(R.id.gc_list))
                .getChildAt(0).findViewById(R.id.view_2).performClick());
        // Pressing done straight away keeps the keypad's preset amount, which the assertion below
        // shows to be 50.
        edit(cca, AddGiftCardActivity.class, screen -> click(screen, R.id.done_button));
        Surprise surprise = next(cca);
        assertEquals(50.0d, surprise.getGiftAmount(), 0.001d);
        assertEquals("M-COFFEE", surprise.getQuantity());
        assertTrue(surprise.getHeadline().endsWith("tempaudio.mp4"));

        // Tapping the left page disables the signature slot again, as checked after 2 s of
        // running.
        click(cca, R.id.card_left);
        StartDriver.run(2000);
        assertFalse(cca.findViewById(R.id.signature_placeholder).isEnabled());
    }

    @Test
    public void filterMatchesCatalogIdsInAnyCaseAndSlotsFollowTheCardLayout() throws Exception {
        CardPickerActivity picker = picker();
        CardListView list = (CardListView) picker.findViewById(android.R.id.list);
        CardPickerAdapter<?> cards = (CardPickerAdapter<?>) list.getAdapter();
        // An empty filter brings back all six cards.
        cards.getFilter().filter("");
        StartDriver.run(300);
        assertEquals(6, cards.getCount());
        // Upper-case CHRISTMAS still matches, and the only match has the layout id xmas-tree.
        cards.getFilter().filter("CHRISTMAS");
        StartDriver.run(500);
        assertEquals(1, cards.getCount());
        assertEquals("xmas-tree", cards.getLayout(0).getId());

        // a card whose message has no voice message: a text slot, but no recording slot
        View card = list.getChildAt(0);
        tap(card);
        StartDriver.run(1500);
        card.findViewById(R.id.customize_button).performClick();
        Activity cca = StartDriver.open(StartDriver.next(picker, 1000));
        StartDriver.run(500);
        assertNotNull(cca.findViewById(R.id.card_right).findViewById(R.id.slot_text_placeholder));
        // This card's layout has a text slot and a signature slot but no recording slot, so
        // text_placeholder is never added to the view tree.
        assertNull(cca.findViewById(R.id.text_placeholder));
        assertNotNull(cca.findViewById(R.id.signature_placeholder));
    }
}
