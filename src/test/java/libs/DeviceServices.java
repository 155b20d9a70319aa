/*
 * Sets up Robolectric so that the framework package's services exist, resolve and answer. register
 * adds their components, an intent filter for queued messages, a granted permission, a content
 * provider and two bindService answers, creating each service once and caching it in a static map.
 * pump then hands every started-service intent addressed to that package to the cached instance.
 * offMainThread runs a job on a worker thread while repeatedly pumping and idling the main looper,
 * so library calls that block on a service answer can finish. register must run first, or pump
 * finds nothing to deliver to.
 */
package libs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/**
 * Registers the device-service stand-ins (stubs/) with Robolectric as the host package com.amazon.dcp,
 * and runs the services the library code starts, as the device would.
 */
final class DeviceServices {
    static final String DCP = "com.amazon.dcp";
    /**
     * These class names are loaded reflectively. register binds the first and fourth entries by
     * position, so reordering the array changes which service answers each bind.
     */
    private static final String[] SERVICES = {
        "com.amazon.dcp.metrics.MetricsService", "com.amazon.dcp.metrics.UploadMetricsMessageHandler",
        "dcp.MessagingService", "dcp.OtaControllerService",
    };
    /**
     * Static, so pump and offMainThread reach the same instances across calls until register
     * clears the map.
     */
    private static final Map<String, Service> running = new HashMap<String, Service>();

    private DeviceServices() {
    }

    static void register(Application app) throws Exception {
        // Clearing first makes a second register create new service instances instead of reusing
        // those from an earlier test.
        running.clear();
        for (String name : SERVICES) {
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(DCP, name));
        }
        shadowOf(app.getPackageManager()).addIntentFilterForService(new ComponentName(DCP, "dcp.MessagingService"),
                new IntentFilter("com.amazon.dcp.messaging.action.QUEUE_MESSAGE"));
        // The receivers of the host hold the permission its broadcasts ask for (all one app here).
        shadowOf(app).grantPermissions("com.amazon.dcp.messaging.permission.HANDLE_DEVICE_MESSAGE");
        // Every service is created up front, so its onCreate has run before any intent or bind
        // reaches it.
        for (String name : SERVICES) {
            service(name);
        }
        Robolectric.setupContentProvider(dcp.PendingUpdatesProvider.class, "com.amazon.dcp.ota.pendingupdates.internal");
        Intent ota = new Intent("com.amazon.dcp.ota.action.CONTROLLER").setPackage(DCP);
        // The binder answered for the controller intent is whatever the service's own onBind
        // returns for that intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ota, new ComponentName(DCP, SERVICES[3]),
                service(SERVICES[3]).onBind(ota));
        // The metrics service is bound by explicit component, so this intent carries no action.
        Intent metrics = new Intent().setComponent(new ComponentName(DCP, SERVICES[0]));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(metrics, metrics.getComponent(),
                service(SERVICES[0]).onBind(metrics));
    }

    private static Service service(String className) throws Exception {
        Service service = running.get(className);
        if (service == null) {
            // create runs onCreate before the instance is cached and handed out.
            service = Robolectric.buildService(Class.forName(className).asSubclass(Service.class)).create().get();
            running.put(className, service);
        }
        return service;
    }

    /** Hands each intent started since to its stand-in service. */
    static void pump(Application app) throws Exception {
        Intent intent;
        // Drains the queue of started intents; those for other packages are taken off and dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            android.content.pm.ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
            // Explicit intents use their component, and implicit ones use what the package manager
            // resolves. That resolution is how the queue-message action reaches the messaging
            // service through the filter added in register.
            ComponentName component = intent.getComponent() != null ? intent.getComponent()
                    : resolved == null ? null : resolved.serviceInfo.getComponentName();
            if (component != null && component.getPackageName().equals(DCP)) {
                // Flags are 0 and the start id is always 1, because each intent is handed over
                // exactly once.
                service(component.getClassName()).onStartCommand(intent, 0, 1);
            }
        }
    }

    /** Runs the job off the main thread while the main looper and the stand-ins do their part. */
    static <T> T offMainThread(Application app, Callable<T> job) throws Exception {
        // The job runs on its own thread so that it can block while this thread keeps intents and
        // the main looper moving.
        Future<T> future = Executors.newSingleThreadExecutor().submit(job);
        // The loop waits about ten seconds at most and stops early once the job is done. Each pass
        // delivers started intents before idling the looper, so replies posted by the services get
        // through.
        long end = System.currentTimeMillis() + 10000;
        do {
            pump(app);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while (!future.isDone() && System.currentTimeMillis() < end);
        // An unfinished job gets one more second before get throws TimeoutException. A job that
        // threw surfaces as ExecutionException, with the original exception as its cause.
        return future.get(1, TimeUnit.SECONDS);
    }
}
