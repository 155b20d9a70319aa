/*
 * Drives OTAController against a registered OTA service: processing an update and following its
 * status to Complete, reporting and installing sideloads, and the refusals when a call is made on
 * the main thread, with no service, after close, or without the declared permissions. setUp
 * declares the controller's two permissions on the app's package and opens a controller, and every
 * test closes it afterward. Controller calls run through DeviceServices.offMainThread because a
 * main-thread call throws IllegalStateException. Errors from that path therefore arrive wrapped in
 * ExecutionException, with the controller's exception as the cause. Status and sideload reports
 * arrive asynchronously, so the tests poll or idle the main looper before asserting.
 */
package libs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.OTAController.UpdateStatusListener.Status;
import com.amazon.dcp.ota.OTAInstallWaitReason;
import com.amazon.dcp.ota.OTASideloadException;
import com.amazon.dcp.ota.OTAUnavailableException;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.ota.UpdateState;

import dcp.OtaControllerService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of com.amazon.dcp.ota, against the OTA controller service and pending-updates provider stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OtaJobsTest {
    /**
     * The version number 2 is the one that appears in the inventory lines asserted later
     * ("com.example.game 2 ...").
     */
    private static final Update GAME = new Update("com.example.game", 2, "2.0", 1, "http://localhost/game.apk", false);
    private final Application app = RuntimeEnvironment.getApplication();
    private OTAController controller;

    @Before
    public void setUp() throws Exception {
        // As an app using the controller declares them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[] {"com.amazon.dcp.ota.permission.CONTROLLER", "com.amazon.dcp.ota.permission.QUERY_PENDING_UPDATES"};
        // Created after the permissions are set; the refusal test clears them again and expects a
        // SecurityException from a controller made afterward.
        controller = new OTAController(app);
    }

    @After
    public void close() {
        // Runs after every test; the refusal test shows that a closed controller refuses further
        // calls with IllegalStateException.
        controller.close();
    }

    @Test
    public void processesAnUpdateAndFollowsItsStatus() throws Exception {
        DeviceServices.register(app);
        // The returned manifest string is the handle that the later calls take to name this
        // update.
        final String manifest = DeviceServices.offMainThread(app, () -> controller.processUpdates(GAME));
        // A check without forcing returns the same manifest, while a check with true returns null.
        assertEquals(manifest, DeviceServices.offMainThread(app, () -> controller.checkForUpdates(false)));
        assertNull(DeviceServices.offMainThread(app, () -> controller.checkForUpdates(true)));
        // The inventory is one line per update: package, version and state, ending in a newline.
        assertEquals("com.example.game 2 Pending\n", DeviceServices.offMainThread(app, () -> controller.getInventory()));
        // Before installing, the only reason given not to install is DownloadIncomplete.
        assertEquals(Collections.singletonList(OTAInstallWaitReason.DownloadIncomplete),
                DeviceServices.offMainThread(app, () -> controller.getReasonsNotToInstallUpdates(manifest)));

        final List<Status> statuses = new ArrayList<Status>();
        DeviceServices.offMainThread(app, () -> {
            controller.registerUpdateStatusListener(manifest, statuses::add);
            return null;
        });
        // the listener's first report, the current state, is read on the controller's worker thread
        for (int i = 0; i < 200 && statuses.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        DeviceServices.offMainThread(app, () -> {
            // Started only once the first report has arrived, so the first status asserted below
            // is still Pending.
            controller.startInstallUpdates(manifest);
            return null;
        });
        // The loop polls up to 200 × 10 ms until the latest status is Complete, idling the main
        // looper each round.
        for (int i = 0; i < 200 && (statuses.isEmpty() || statuses.get(statuses.size() - 1).getState() != UpdateState.Complete); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(UpdateState.Pending, statuses.get(0).getState());
        Status last = statuses.get(statuses.size() - 1);
        // State and download progress are joined into one string, so a failure shows both;
        // progress is 1.0 at completion.
        assertEquals(UpdateState.Complete + " 1.0", last.getState() + " " + last.getDownloadProgress());
        assertEquals("com.example.game 2 Complete\n", DeviceServices.offMainThread(app, () -> controller.getInventory()));
        // cancelUpdates still returns true for an update that is already Complete.
        assertTrue(DeviceServices.offMainThread(app, () -> controller.cancelUpdates(manifest)));
    }

    @Test
    public void sideloadsAreReportedAndInstalled() throws Exception {
        DeviceServices.register(app);
        final List<String> events = new ArrayList<String>();
        DeviceServices.offMainThread(app, () -> {
            // The listener is registered off the main thread; the events are then triggered by the
            // static calls on OtaControllerService.
            controller.registerSideloadListener(new OTAController.SideloadListener() {
                @Override public void onSideloadFound(String path) { events.add("found " + path); }
                @Override public void onSideloadLost() { events.add("lost"); }
            });
            return null;
        });
        OtaControllerService.sideloadFound("/sdcard/update.bin");
        OtaControllerService.sideloadLost();
        // The looper is idled before the events are checked, in the order found, then lost.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[found /sdcard/update.bin, lost]", events.toString());

        File update = new File(app.getFilesDir(), "update.bin");
        // A one-byte file is written so that the path exists; a successful install records it in
        // INSTALLED_SIDELOADS.
        Files.write(update.toPath(), new byte[] {1});
        DeviceServices.offMainThread(app, () -> {
            controller.installSideload(update.getPath());
            return null;
        });
        assertTrue(OtaControllerService.INSTALLED_SIDELOADS.contains(update.getPath()));
        try {
            DeviceServices.offMainThread(app, () -> {
                // A path with no file fails with an OTASideloadException of type FileNotFound,
                // wrapped as the cause of the ExecutionException.
                controller.installSideload(new File(app.getFilesDir(), "none.bin").getPath());
                return null;
            });
            fail("missing file");
        } catch (ExecutionException expected) {
            assertEquals(OTASideloadException.ErrorType.FileNotFound,
                    ((OTASideloadException) expected.getCause()).getErrorType());
        }
    }

    @Test
    public void refusedWithoutServicePermissionOrOpenController() throws Exception {
        try {
            // Called on the test's main thread, this throws IllegalStateException directly,
            // unwrapped.
            controller.checkForUpdates(false);
            fail("main thread");
        } catch (IllegalStateException expected) {
        }
        try {
            // Off the main thread, with no service registered in this test, the call fails with
            // OTAUnavailableException.
            DeviceServices.offMainThread(app, () -> controller.checkForUpdates(false));
            fail("no service");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof OTAUnavailableException);
        }
        // A separate controller is closed here, so the field controller stays open for the @After
        // close.
        OTAController closed = new OTAController(app);
        closed.close();
        assertTrue(closed.isClosed());
        try {
            DeviceServices.offMainThread(app, () -> closed.getInventory());
            fail("closed");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
        // The service is still unregistered, yet a SecurityException is expected from the next
        // call, so the permission check comes before the service lookup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = null;
        try {
            DeviceServices.offMainThread(app, () -> new OTAController(app).getInventory());
            fail("no permission");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof SecurityException);
        }
    }
}
