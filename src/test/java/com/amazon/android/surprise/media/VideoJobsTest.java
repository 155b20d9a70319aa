/*
 * Covers the card's three video sources: device album, recording and Facebook. The album and
 * Facebook tests pick a clip from a grid and return it. The recording tests register two cameras,
 * call the surface callbacks by hand, advance the main looper to move the timer, and answer the
 * recorder's confirmation dialog. Every successful path ends in assertPlays. It checks the card's
 * VideoView path and play state, and that Next carries the path as the Surprise footer with no
 * subtitle. A second branch changes the build's manufacturer, after which the card must start the
 * system capture intent instead.
 */
package com.amazon.android.surprise.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.SurpriseFolder;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.ui.AddVideoFromAlbumActivity;
import com.amazon.android.surprise.ui.AddVideoFromFacebookActivity;
import com.amazon.android.surprise.ui.VideoCaptureActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class VideoJobsTest extends MediaTestBase {

    /** Videos up to 32170 ms are offered; a longer one is left out. */
    @Test
    public void albumVideoUpToTheLimitPlaysOnTheCard() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File clip = new File(dir, "clip.mp4");
        dir.mkdirs();
        // Only clip.mp4 gets real bytes. long.mp4 exists only as a media row, which is enough
        // because at 32171 ms it must not be listed.
        Files.copy(Paths.get("stubs/backend/clip.mp4"), clip.toPath());
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Camera", clip, 32170);
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Camera", new File(dir, "long.mp4"), 32171);
        openCard();
        Intent started = source(R.id.add_video_button, 0);
        AddVideoFromAlbumActivity album = (AddVideoFromAlbumActivity) StartDriver.open(started);
        // Camera shows a count of 1 though it has two rows, so the longer video has been left out.
        assertTrue(StartDriver.describe(album).contains("\"Camera\" \"(1)\""));
        tap((GridView) album.findViewById(R.id.albumGridView), 0);
        GridView videos = album.findViewById(R.id.videoGridView);
        tap(videos, 0);
        returnTo(started, album);
        assertPlays(clip.getAbsolutePath());
    }

    @Test
    public void recordedVideoIsSavedAndPlaysOnTheCard() throws Exception {
        cameras();
        openCard();
        Intent started = source(R.id.add_video_button, 1);
        VideoCaptureActivity capture = (VideoCaptureActivity) StartDriver.open(started);
        // The preview surface is created before the start button is pressed.
        surface(capture, true);
        capture.findViewById(R.id.start_button).performClick();
        // After 3500 ms of main-looper time the timer must read "00:06", and in the next test
        // "00:00" after 10500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:06", ((TextView) capture.findViewById(R.id.timer)).getText().toString());
        capture.findViewById(R.id.start_button).performClick();
        // Stopping asks for confirmation; the positive button keeps the recording and returns its
        // path as the result.
        answer(DialogInterface.BUTTON_POSITIVE);
        String path = shadowOf(capture).getResultIntent().getStringExtra("EXTRA_VIDEO_FILE_NAME");
        // Expected: a VID_ name with eight digits, an underscore and six digits, ending in .mp4,
        // in the app's folder under DCIM.
        assertTrue(path, path.matches(".*/DCIM/AMAZON_SURPRISE_VIDEO/VID_\\d{8}_\\d{6}\\.mp4"));
        // One byte is written at the path so the exists check has a file to find; destroying the
        // surface afterwards must not remove it.
        Files.write(Paths.get(path), new byte[] {1});
        surface(capture, false);
        assertTrue(new File(path).exists());
        returnTo(started, capture);
        assertPlays(path);

        // On the maker's own devices the system recorder records, into the file the card names.
        ShadowBuild.setManufacturer("Amazon");
        // With the manufacturer changed, the same popup row must start the system capture intent
        // with a limit of 10. RESULT_OK with no data must make the card play a VID_ file in
        // SurpriseFolder.
        started = source(R.id.add_video_button, 1);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started.getAction());
        assertEquals(10, started.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        shadowOf(card).receiveResult(started, Activity.RESULT_OK, null);
        path = shadowOf((VideoView) card.findViewById(R.id.card_video)).getVideoPath();
        assertTrue(path, path.startsWith(SurpriseFolder.getFolder().getPath() + "/VID_"));
    }

    /** At the ten-second limit the recorder stops and asks; No deletes the file and returns nothing. */
    @Test
    public void recordingStopsAtTheLimitAndADiscardedOneIsDeleted() throws Exception {
        cameras();
        openCard();
        VideoCaptureActivity capture = (VideoCaptureActivity) StartDriver.open(source(R.id.add_video_button, 1));
        surface(capture, true);
        capture.findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals("00:00", ((TextView) capture.findViewById(R.id.timer)).getText().toString());
        // The recorder's output path is read by reflection, because on this path no result intent
        // ever carries it.
        File recorded = new File((String) ReflectionHelpers.getField(capture, "outputPath"));
        Files.write(recorded.toPath(), new byte[] {1});
        // onInfo is called directly with a null recorder and the max-duration code, so the handler
        // must raise its dialog without using the recorder argument.
        capture.onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        // Answering No must delete the written file, finish the screen and leave RESULT_CANCELED.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(recorded.exists());
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
    }

    /** Videos of Facebook up to 30 s are listed; the tapped one is downloaded into the app folder. */
    @Test
    public void facebookVideoIsDownloadedAndPlaysOnTheCard() throws Exception {
        openCard();
        Intent started = source(R.id.add_video_button, 2);
        AddVideoFromFacebookActivity facebook = (AddVideoFromFacebookActivity) StartDriver.open(started);
        StartDriver.run(3000);
        GridView videos = facebook.findViewById(R.id.albumGridView);
        // Only one video passes the 30 s filter, and its length must be shown as "12.5s".
        assertEquals(1, videos.getCount());
        assertTrue(StartDriver.describe(facebook).contains("\"12.5s\""));
        tap(videos, 0);
        StartDriver.run(2000);
        File download = new File(SurpriseFolder.getFolder(), "FacebookVideo.mp4");
        // The download must equal the served clip byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/clip.mp4")), Files.readAllBytes(download.toPath()));
        returnTo(started, facebook);
        assertPlays(download.getAbsolutePath());
    }

    private static void cameras() {
        // Back camera as id 0 and front camera as id 1, so the capture screen finds one of each
        // facing.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** The preview surface comes or goes, as the window makes or drops it. */
    private static void surface(VideoCaptureActivity capture, boolean created) {
        SurfaceView surface = capture.findViewById(R.id.surface_camera);
        // Each callback registered on the fake holder is called in turn with the view's real
        // holder.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(surface.getHolder());
            } else {
                callback.surfaceDestroyed(surface.getHolder());
            }
        }
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idles the main looper so work posted by the click runs before the caller checks files or
        // results.
        ShadowLooper.idleMainLooper();
    }

    private void assertPlays(String path) throws Exception {
        VideoView video = card.findViewById(R.id.card_video);
        assertEquals(path, shadowOf(video).getVideoPath());
        card.findViewById(R.id.video_play).performClick();
        // Pressing play must put the view into the START state.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        card.findViewById(R.id.next).performClick();
        Surprise surprise = StartDriver.next(card, 1000).getParcelableExtra("CARDDATA");
        // Video paths travel in the footer and the subtitle stays null, whereas a cropped photo's
        // path is expected as the subtitle.
        assertEquals(path, surprise.getFooter());
        assertNull(surprise.getSubtitle());
    }
}
