/*
 * Exercises the card's three photo sources and the crop screen. Each source test opens the card,
 * picks a popup row (0 album, 1 camera, 2 Facebook), drives the screen that row starts and returns
 * its result. The card must then start the crop screen with the chosen file's path in
 * EXTRA_FILE_PATH. The crop test opens PhotoEditActivity directly with an aspect of 1.4 and checks
 * the scaled size of three images. It then drags and pinches the photo and compares the image
 * matrix before and after. Private helpers read that matrix, build one- and two-finger touch
 * events, finish a crop, and read the Surprise that Next passes on.
 */
package com.amazon.android.surprise.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.ui.AddPictureFromAlbumActivity;
import com.amazon.android.surprise.ui.AddPictureFromFacebookActivity;
import com.amazon.android.surprise.ui.PhotoEditActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PhotoJobsTest extends MediaTestBase {

    @Test
    public void albumPhotoIsCroppedAndShownOnTheCard() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Two albums with one photo each; the test does not assume their order and instead looks
        // up which one the description lists first.
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", png(new File(dir, "a.png"), 800, 600), 0);
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Trips", png(new File(dir, "b.png"), 300, 400), 0);
        openCard();
        Intent started = source(R.id.add_photo_button, 0);
        AddPictureFromAlbumActivity album = (AddPictureFromAlbumActivity) StartDriver.open(started);
        String albums = StartDriver.describe(album);
        assertTrue(albums, albums.contains("\"Camera\" \"(1)\"") && albums.contains("\"Trips\" \"(1)\""));
        GridView grid = album.findViewById(R.id.albumGridView);
        // Picks the Trips album at whichever grid position it takes, so the chosen photo is b.png,
        // 300 by 400.
        tap(grid, albums.indexOf("Trips") < albums.indexOf("Camera") ? 0 : 1);
        // Each album holds one photo, so position 0 of the photo grid is that album's only photo.
        tap((GridView) album.findViewById(R.id.photoGridView), 0);
        returnTo(started, album);

        Intent edit = StartDriver.next(card, 1000);
        assertEquals(new File(dir, "b.png").getAbsolutePath(), edit.getStringExtra("EXTRA_FILE_PATH"));
        // crop finishes the crop screen, returns it to the card and gives back the saved path.
        // That path must then be the Surprise's subtitle once Next is pressed.
        String saved = crop(edit);
        assertEquals(View.VISIBLE, card.findViewById(R.id.photo_container).getVisibility());
        assertNotNull(((ImageView) card.findViewById(R.id.photo_image)).getDrawable());
        assertEquals(saved, next().getSubtitle());
    }

    @Test
    public void cameraPhotoGoesToTheCropScreen() throws Exception {
        openCard();
        Intent started = source(R.id.add_photo_button, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture intent's output URI names a media row. The file path is read from its _data
        // column and a 640 by 480 PNG is written there, as the camera would write it, before
        // RESULT_OK is delivered with no data.
        try (Cursor row = card.getContentResolver().query(output, new String[] {"_data"}, null, null, null)) {
            row.moveToFirst();
            png(new File(row.getString(0)), 640, 480);
        }
        shadowOf(card).receiveResult(started, Activity.RESULT_OK, null);
        Intent edit = StartDriver.next(card, 1000);
        // The crop screen must receive the written file itself, which reading its width back
        // confirms.
        assertEquals(640, ImageIO.read(new File(edit.getStringExtra("EXTRA_FILE_PATH"))).getWidth());
    }

    @Test
    public void facebookPhotoIsLinkedLoadedSavedAndCropped() throws Exception {
        openCard();
        Intent started = source(R.id.add_photo_button, 2);
        AddPictureFromFacebookActivity facebook = (AddPictureFromFacebookActivity) StartDriver.open(started);
        StartDriver.run(3000);
        String albums = StartDriver.describe(facebook);
        // Both album names and their counts must appear, in this order, in the screen's
        // description.
        assertTrue(albums, albums.contains("\"Holidays\" \"(2)\" \"Family\" \"(1)\""));
        tap((GridView) facebook.findViewById(R.id.albumGridView), 0);
        // Position 1 is the second photo of the first album. After three seconds of driver time
        // the result must name FacebookPhoto.png.
        tap((GridView) facebook.findViewById(R.id.photoGridView), 1);
        StartDriver.run(3000);
        assertEquals("FacebookPhoto.png", shadowOf(facebook).getResultIntent().getStringExtra("FILENAME"));
        returnTo(started, facebook);
        Intent edit = StartDriver.next(card, 1000);
        // The downloaded photo is expected in the app's private file folder, not in DCIM.
        assertEquals(card.getFileStreamPath("FacebookPhoto.png").getAbsolutePath(), edit.getStringExtra("EXTRA_FILE_PATH"));
    }

    /** The crop screen scales the photo to maxPhotoSide (640), moves and zooms it, saves it at the card's aspect. */
    @Test
    public void cropScalesMovesZoomsAndKeepsTheCardAspect() throws Exception {
        openCard();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // One intent is reused and each putExtra replaces EXTRA_FILE_PATH, so the later open for
        // dragging and pinching uses s.png.
        Intent intent = new Intent(card, PhotoEditActivity.class).putExtra("EXTRA_ASPECT", 1.4d);
        // Expected sizes: 1600 by 1200 gets width 640 (the longer side is cut to 640), 300 by 1280
        // gets height 640, and 100 by 150 keeps height 150, so a smaller image is not enlarged.
        assertEquals(640, size(intent.putExtra("EXTRA_FILE_PATH", png(new File(dir, "w.png"), 1600, 1200).getPath()), 0));
        assertEquals(640, size(intent.putExtra("EXTRA_FILE_PATH", png(new File(dir, "t.png"), 300, 1280).getPath()), 1));
        assertEquals(150, size(intent.putExtra("EXTRA_FILE_PATH", png(new File(dir, "s.png"), 100, 150).getPath()), 1));

        PhotoEditActivity crop = (PhotoEditActivity) StartDriver.open(intent);
        ImageView photo = crop.findViewById(R.id.photo_view);
        // In Android's Matrix value order, index 0 is the x scale, 2 the x translation and 5 the y
        // translation.
        float[] fit = values(photo);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 90);
        touch(photo, MotionEvent.ACTION_UP, 130, 90);
        float[] moved = values(photo);
        // A drag from (100,100) to (130,90) must move the translation by +30 in x and -10 in y,
        // exactly as far as the finger moved.
        assertEquals(fit[2] + 30, moved[2], 0.01);
        assertEquals(fit[5] - 10, moved[5], 0.01);
        pinch(photo, 100, 200);
        // The fingers spread from 100 to 200 apart, twice the distance, so the x scale must
        // double.
        assertEquals(moved[0] * 2, values(photo)[0], 0.01);

        crop.findViewById(R.id.finalize_button).performClick();
        BufferedImage saved = ImageIO.read(new File(shadowOf(crop).getResultIntent().getStringExtra("EXTRA_FILE_PATH")));
        // The saved file's width over height must equal the 1.4 aspect passed in, whatever drag
        // and zoom came before.
        assertEquals(1.4, saved.getWidth() / (double) saved.getHeight(), 0.01);
    }

    private static int size(Intent intent, int side) throws Exception {
        Drawable d = ((ImageView) StartDriver.open(intent).findViewById(R.id.photo_view)).getDrawable();
        // A side of 0 reads the intrinsic width; any other value reads the height.
        return side == 0 ? d.getIntrinsicWidth() : d.getIntrinsicHeight();
    }

    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Single-pointer event at (x, y) with zero meta state; the down time and event time are
        // the same instant.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers, spread from distance apart to twice that. */
    private static void pinch(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        float[][] steps = {{from}, {to}};
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The first two-pointer event is POINTER_DOWN for pointer index 1, with the index shifted
        // into the action bits; the second is a MOVE. steps gives the second finger's x offset,
        // first from and then to, while the first finger stays at (100,100).
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 100;
            at[0].y = 100;
            at[1].x = 100 + steps[i][0];
            at[1].y = 100;
            // Two pointers with their properties and coordinates. The remaining arguments are meta
            // state 0, button state 0, x and y precision 1, and device, edge flags, source and
            // flags all 0.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    private String crop(Intent edit) throws Exception {
        PhotoEditActivity crop = (PhotoEditActivity) StartDriver.open(edit);
        StartDriver.run(300);
        crop.findViewById(R.id.finalize_button).performClick();
        // The result goes to the card before the path is read, so the card already holds the
        // cropped photo when this method returns.
        returnTo(edit, crop);
        return shadowOf(crop).getResultIntent().getStringExtra("EXTRA_FILE_PATH");
    }

    private Surprise next() throws Exception {
        card.findViewById(R.id.next).performClick();
        // The Surprise built by the card arrives as the CARDDATA parcelable of the intent the Next
        // button starts.
        return StartDriver.next(card, 1000).getParcelableExtra("CARDDATA");
    }
}
