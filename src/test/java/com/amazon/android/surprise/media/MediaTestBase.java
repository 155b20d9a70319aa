/*
 * Base for the media tests. It starts one backend server for the whole class on port 8765 and
 * stops it after the last test. Before each test it resets the device providers. Its helpers walk
 * from sign-in to the card screen, open a photo or video source from the card's popup, and hand a
 * finished screen's result back to the card. They also tap grid items, write single-colour PNG
 * files and insert media rows. Subclasses must call openCard first, because source, returnTo and
 * their own helpers use the card field it sets.
 */
package com.amazon.android.surprise.media;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import backend.BackendServer;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.CardCustomizationActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the media job tests: runs the backend stand-in, reaches the card screen from Home
 * (tutorial sign-in, a popular occasion, the quick-gift card), opens the photo and video sources as
 * the card's placeholder does, and hands a screen's result back to the card.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MediaTestBase {

    /**
     * Static, so the one server started before the class serves every test and is stopped after
     * all of them.
     */
    static BackendServer server;
    /**
     * Set only by openCard and null until then; source and returnTo dereference it.
     */
    CardCustomizationActivity card;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new BackendServer().start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The device's media store (and contacts and calendar), empty. */
    @Before
    public void registerDevice() {
        StartDriver.deviceProvider();
    }

    /** Home -> the first popular occasion -> "Send surprise" (quick gift) -> the card screen. */
    CardCustomizationActivity openCard() throws Exception {
        // Sign-in is given 5000 ms before its next screen is opened as Home, and each later screen
        // 3000 ms. The 1000 ms run then lets Home settle before its category button is clicked.
        Activity home = StartDriver.open(StartDriver.next(StartDriver.signIn(), 5000));
        StartDriver.run(1000);
        home.findViewById(R.id.category_button).performClick();
        Activity occasion = StartDriver.open(StartDriver.next(home, 3000));
        occasion.findViewById(R.id.quick_gift_panel).performClick();
        card = (CardCustomizationActivity) StartDriver.open(StartDriver.next(occasion, 3000));
        StartDriver.run(500);
        return card;
    }

    /** Taps the photo or video placeholder button and then the popup item at index; the intent started. */
    Intent source(int buttonId, int index) throws Exception {
        card.findViewById(buttonId).performClick();
        // The popup read is the latest one the application shadow recorded, so the placeholder
        // click just before must be what opened it. Its rows are taken by child index from zero.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows.getChildAt(index).performClick();
        Intent intent = StartDriver.next(card, 1000);
        // Fails here if tapping the row started nothing within the 1000 ms given.
        assertNotNull(intent);
        return intent;
    }

    /** Hands the finished screen's result to the card, as the system does. */
    void returnTo(Intent started, Activity finished) {
        // The result code and data are read from the finished screen's shadow, so that screen must
        // have set its result before this call.
        shadowOf(card).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void tap(AdapterView<?> grid, int position) {
        // A grid that is not attached to a window has no laid-out children. It is therefore
        // measured at exactly 1000 by 2000 and laid out first, or getChildAt(position) would
        // return null. The position is also passed as the item id.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 2000);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** A PNG of the given size, in one colour. */
    static File png(File file, int width, int height) throws IOException {
        // ImageIO.write does not create folders, so any missing parents are made first.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0x3366cc);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** One row of the media stand-in (content://media/external/...). */
    static void media(Uri table, String album, File file, long duration) {
        ContentValues row = new ContentValues();
        row.put("bucket_display_name", album);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("datetaken", file.lastModified());
        // Duration is stored for photos too: callers pass 0 for images and a length in
        // milliseconds for videos.
        row.put("duration", duration);
        // Inserted through the application's content resolver, so the row reaches whatever
        // provider serves the table's URI after registerDevice.
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
    }
}
