/*
 * Helpers that drive the app's start under Robolectric. setEnvironment and deviceProvider prepare
 * preferences and content before launch, and launch and open create activities. run and next
 * advance the main looper while background requests answer, and wait for the next started
 * activity. testLogin and signIn chain these into the developer and production entry paths.
 * Everything acts on the one RuntimeEnvironment application, so the environment must be chosen
 * before launch, and a BackendServer must already be listening.
 */
package com.amazon.android.surprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import backend.BackendServer;

import device.DeviceProvider;

import java.net.BindException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher under Robolectric and follows the screens it opens. Used by the
 * start class (AppStart) and the start-path tests; the backend stand-in must be running.
 */
public final class StartDriver {

    private StartDriver() {
    }

    /** Chooses the environment setting (AppPreferences/Environment) that ServiceClient reads. */
    public static void setEnvironment(String environment) {
        // commit writes synchronously, so the value is in place before the next launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", 0).edit()
                .putString("Environment", environment).commit();
    }

    /**
     * Registers the device's contacts, calendar and media stand-in (stubs/device) for the three
     * authorities the app queries, and returns it for rows to be inserted.
     */
    public static DeviceProvider deviceProvider() {
        // One provider serves all three authorities, passed as a single ';'-separated list, the
        // form a manifest uses for several authorities.
        return Robolectric.setupContentProvider(DeviceProvider.class,
                ContactsContract.AUTHORITY + ";" + CalendarContract.AUTHORITY + ";" + MediaStore.AUTHORITY);
    }

    /** The launcher activity, as the manifest's MAIN/LAUNCHER filter names it. */
    public static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage returns an intent with its component set, which open needs.
        return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    /** Creates, starts, resumes and shows the activity that an intent names. */
    public static Activity open(Intent intent) throws Exception {
        // Only explicit intents work here: the class is loaded from the component's name, and it
        // must extend Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, in real time as well, so that background requests can answer. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each pass advances looper time by 100 ms, then sleeps 10 ms of real time for background
        // threads. For example, run(1000) makes at most about 100 passes, which is up to roughly
        // 10 s of looper time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The next activity that this one starts, or null when none is started within the time. */
    public static Intent next(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent it returns, so a second call to next waits
            // for the activity started after it.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // Between polls the looper runs, so the code that starts the activity gets a chance to
            // execute.
            run(100);
        }
        return null;
    }

    /** The screen's name, then its visible texts; buttons in brackets. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        describe(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * An invisible or gone view is skipped together with its whole subtree. For example, a visible
     * "Sign in" button adds ` [Sign in]` and a label "Welcome" adds ` "Welcome"`.
     */
    private static void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String value = ((TextView) view).getText().toString().replace('\n', ' ');
            text.append(view instanceof Button ? " [" + value + "]" : " \"" + value + "\"");
        }
    }

    /** Starts the backend stand-in on its port, waiting while another test run on this machine holds it. */
    public static BackendServer backend() throws Exception {
        // Each failed bind waits 200 ms. The exception is rethrown on try 600, so the wait lasts
        // at most about 600 × 200 ms = 120 s.
        for (int i = 0; ; i++) {
            try {
                return new BackendServer().start(BackendServer.PORT);
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Fills in the developer environment's login dialog (the one shown last) and presses OK; returns it. */
    public static Dialog submitLogin(String user, String password) {
        // The username, password and ok_button views are looked up on whichever dialog Robolectric
        // saw shown last.
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.ok_button).performClick();
        return login;
    }

    /** Developer environment: the splash, the test login as tester, and the Home it opens. */
    public static Activity testLogin() throws Exception {
        // DEVO makes the splash show the test login dialog instead of the tutorial.
        setEnvironment("DEVO");
        Activity splash = launch();
        // This polls up to 100 times with run(200), which is about 20 s of real time, stopping as
        // soon as any dialog has been shown.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            run(200);
        }
        submitLogin("tester", "test123");
        // The Home that the login starts is opened with open, so the caller receives a live
        // activity.
        return open(next(splash, 20000));
    }

    /** Production: the splash opens the tutorial, whose sign-in is clicked; returns the tutorial. */
    public static Activity signIn() throws Exception {
        // In production the splash starts the tutorial on its own, so the first started intent is
        // taken to be the tutorial.
        Activity tutorial = open(next(launch(), 20000));
        tutorial.findViewById(R.id.signin).performClick();
        return tutorial;
    }
}
