/*
 * Tests the app's dialog screens: the loading video shown while Home loads, the offline blocker,
 * the alert whose result ends the app, the retry-connection dialog and the get-started choices.
 * setOnline changes the shadow connectivity state and broadcasts the change, so the app's
 * receivers react as they would on a device. Most tests reach a signed-in Home through
 * HomeTestBase.home. They then use StartDriver.next to catch the intent a screen started within a
 * time limit, and StartDriver.open to run that intent as an activity.
 */
package com.amazon.android.surprise.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

/** The app's dialogs: offline blocker, alert, retry-connection, get started, loading video. */
public class DialogJobsTest extends HomeTestBase {

    /** Takes the network away or gives it back, and broadcasts the change as the system does. */
    static void setOnline(boolean online) throws InterruptedException {
        // The broadcast is required because changing the manager's state alone tells no receiver.
        // The 100 ms run lets the main looper deliver it.
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi NetworkInfo with subtype 0 that reports itself available.
        // Offline means no active network at all, which is null.
        NetworkInfo info = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(manager).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !online));
        StartDriver.run(100);
    }

    @Test
    public void homeWaitsBehindTheLoadingVideoAndTheOfflineBlockerClosesOnReconnection() throws Exception {
        Activity home = home();
        // The loading video is the first dialog the app showed. home() has already waited for it
        // to close, so it is no longer showing.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof LoadingVideoDialog);
        assertFalse(loading.isShowing());
        VideoView video = (VideoView) loading.findViewById(R.id.video_view);
        assertEquals("android.resource://com.amazon.android.surprise/" + R.raw.loading_video,
                shadowOf(video).getVideoURIString());
        // Before the dialog closed, the video was started and then stopped.
        assertEquals(ShadowVideoView.START, shadowOf(video).getPrevVideoState());
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());

        setOnline(false);
        // Losing the network while Home is open makes Home start NetworkDisconnectedActivity
        // within one second.
        Intent next = StartDriver.next(home, 1000);
        assertEquals(NetworkDisconnectedActivity.class.getName(), next.getComponent().getClassName());
        Activity blocker = StartDriver.open(next);
        // Back does not close the blocker. Only the reconnection broadcast finishes it.
        blocker.onBackPressed();
        assertFalse(blocker.isFinishing());
        setOnline(true);
        assertTrue(blocker.isFinishing());
    }

    @Test
    public void alertShowsItsTextsAndItsResultEndsTheApp() throws Exception {
        Activity home = home();
        DialogAlertActivity.show(home, "Title", "Message", true);
        Intent intent = StartDriver.next(home, 1000);
        Activity alert = StartDriver.open(intent);
        assertEquals("Title", ((TextView) alert.findViewById(R.id.title)).getText().toString());
        assertEquals("Message", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        // The close button sets RESULT_OK, which is the result Home reacts to below.
        alert.findViewById(android.R.id.closeButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());

        // Once the alert's result is delivered by hand, Home starts SplashActivity and finishes.
        // The splash opened from that intent is finishing as soon as it is created.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        Intent exit = StartDriver.next(home, 1000);
        assertEquals(SplashActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(StartDriver.open(exit).isFinishing());
    }

    @Test
    public void retryDialogClosesOnlyOnceOnline() throws Exception {
        // With the network gone, pressing retry leaves the dialog open. Once the network is back,
        // the same press finishes it with RESULT_OK.
        setOnline(false);
        Activity retry = Robolectric.buildActivity(DialogDisconnectedActivity.class).setup().get();
        retry.findViewById(R.id.retry).performClick();
        assertFalse(retry.isFinishing());
        setOnline(true);
        retry.findViewById(R.id.retry).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(retry).getResultCode());
        assertTrue(retry.isFinishing());

        Activity back = Robolectric.buildActivity(DialogDisconnectedActivity.class).setup().get();
        back.onBackPressed();
        // Back gives code 3836, which is neither RESULT_OK nor RESULT_CANCELED, so the caller can
        // tell it apart from a successful retry.
        assertEquals(3836, shadowOf(back).getResultCode());
    }

    @Test
    public void getStartedOpensTheWizardOrAddContact() throws Exception {
        // home() is called only for what it leaves behind: an account that is signed in and
        // loaded. The dialog is built separately.
        home();
        Activity dialog = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        // Send opens the occasion picker in wizard mode and closes the dialog. That dialog is now
        // finishing, so a new one is built to test the add button.
        Intent next = click(dialog, R.id.getstarted_send, OccasionPickerActivity.class);
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));
        assertTrue(dialog.isFinishing());
        dialog = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        click(dialog, R.id.getstarted_add, AddContactActivity.class);
    }
}
