/*
 * Exercises the metrics library under Robolectric: a logging collector whose logMetric is
 * overridden to capture lines, an intent-based collector that reaches a metrics service once
 * DeviceServices.register installs it, a multi-sink wrapper, crash detection, and upload helpers.
 * MetricsService keeps counts and crash reports across calls, so setUp resets it before each test.
 * The default uncaught-exception handler is saved at construction and restored after each test,
 * since the crash test installs its own. Work sent by intent is delivered by DeviceServices.pump
 * and by idling the main looper before results are checked.
 */
package libs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.dcp.metrics.CrashDetectionHelper;
import com.amazon.dcp.metrics.IntentBasedMetricsCollector;
import com.amazon.dcp.metrics.LoggingMetricsCollector;
import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsContract;
import com.amazon.dcp.metrics.MetricsCollector;
import com.amazon.dcp.metrics.MetricsService;
import com.amazon.dcp.metrics.MetricsServiceIntentFactory;
import com.amazon.dcp.metrics.MetricsTimer;
import com.amazon.dcp.metrics.MultiSinkMetricsCollector;
import com.amazon.dcp.metrics.UploadServiceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of com.amazon.dcp.metrics, against the metrics and upload service stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MetricsJobsTest {
    /**
     * One metric id shared by all tests; its text form app/ui/open[INFO] appears in every expected
     * line and count key.
     */
    private static final MetricIdentifier OPEN = new MetricIdentifier(MetricIdentifier.Level.INFO, "app", "ui", "open");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes it, so restoreHandler can
     * put it back.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final List<String> lines = new ArrayList<String>();

    /**
     * Each formatted line goes into lines instead of the log, so tests can compare exact text.
     */
    private final LoggingMetricsCollector logging = new LoggingMetricsCollector("test") {
        @Override protected void logMetric(String message) { lines.add(message); }
    };

    @Before
    public void setUp() {
        // Clears the service's counts and crash reports so no test sees another's events.
        MetricsService.reset();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @Test
    public void loggingCollectorAndTimerWriteOneLineEach() {
        logging.incrementMetricCounter(OPEN, "a", "b");
        // A timer event is written as name=milliseconds, here load=250.
        logging.recordMetricTimerEvent(OPEN, "load", 250);
        logging.stopDurableTimer(OPEN, "t", "a");
        MetricsTimer timer = new MetricsTimer(logging, OPEN, "show");
        // Stopping before start writes nothing; only the stop after start logs, giving four lines
        // in all, the last with a measured duration.
        timer.stop();
        timer.start();
        timer.stop();
        assertEquals(4, lines.size());
        // Each counter name is logged with a count of 1.
        assertEquals("IncrementCounter: app/ui/open[INFO],a=1,b=1", lines.get(0));
        assertEquals("RecordTiming: app/ui/open[INFO]:load=250", lines.get(1));
        assertEquals("StopDurableTimer: app/ui/open[INFO]:t,a", lines.get(2));
        assertTrue(lines.get(3), lines.get(3).matches("RecordTiming: app/ui/open\\[INFO\\]:show=\\d+"));
    }

    @Test
    public void intentCollectorReachesTheMetricsService() throws Exception {
        // Before registration no metrics service is found, and a collector given a null service
        // sends nothing.
        assertNull(MetricsServiceIntentFactory.findMetricsService(app));
        new IntentBasedMetricsCollector(app, null).incrementMetricCounter(OPEN, "clicks");
        assertNull("no service, nothing sent", shadowOf(app).getNextStartedService());
        DeviceServices.register(app);
        MetricsCollector collector = new IntentBasedMetricsCollector(app, MetricsServiceIntentFactory.findMetricsService(app));
        collector.incrementMetricCounter(OPEN, "clicks");
        collector.incrementMetricCounter(OPEN, Collections.singletonMap("items", 3));
        collector.recordMetricTimerEvent(OPEN, "load", 120);
        collector.stopDurableTimer(OPEN, "session", "done");
        DeviceServices.pump(app);
        // Both calls to incrementMetricCounter also add one to an entry named counter, so it
        // reaches 2; the map call adds its value 3 to items.
        assertEquals(2, MetricsService.count("INCREMENT_COUNTER app/ui/open[INFO] counter"));
        assertEquals(1, MetricsService.count("INCREMENT_COUNTER app/ui/open[INFO] clicks"));
        assertEquals(3, MetricsService.count("INCREMENT_COUNTER app/ui/open[INFO] items"));
        assertEquals(1, MetricsService.count("RECORD_TIMING app/ui/open[INFO] load"));
        assertEquals(1, MetricsService.count("STOP_TIMER app/ui/open[INFO] done"));
    }

    @Test
    public void multiSinkChecksNamesBeforeAnySink() {
        MultiSinkMetricsCollector multi = new MultiSinkMetricsCollector() {
            // Both sinks are the same logging collector, so one valid call writes two lines.
            @Override protected MetricsCollector[] getCollectors() { return new MetricsCollector[] {logging, logging}; }
        };
        multi.incrementMetricCounter(OPEN, "ok");
        assertEquals(2, lines.size());
        // The name counter and any name with a colon are refused with IllegalArgumentException
        // before any sink writes, for plain and state counters alike, so the line count stays 2.
        for (String bad : new String[] {"counter", "a:b"}) {
            try {
                multi.incrementMetricCounter(OPEN, bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
            try {
                multi.incrementStateMetricCounter(OPEN, Collections.singletonMap(bad, "x"));
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertEquals(2, lines.size());
    }

    @Test
    public void crashLogIsWrittenThenSentOnTheNextSetUp() throws Exception {
        try {
            // Reporting before setup throws UnsupportedOperationException.
            CrashDetectionHelper.reportCrash(new RuntimeException());
            fail("not set up");
        } catch (UnsupportedOperationException expected) {
        }
        final List<Throwable> chained = new ArrayList<Throwable>();
        // This handler plays the one already installed; the helper must pass the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> chained.add(e));
        CrashDetectionHelper helper = CrashDetectionHelper.setUpCrashDetection(app, "surprise");
        IllegalStateException crash = new IllegalStateException("boom");
        helper.uncaughtException(Thread.currentThread(), crash);
        assertEquals(Collections.singletonList(crash), chained);
        // The crash is saved as a report that outlives teardown and is sent by the next setup.
        assertTrue(helper.hasCrashReport());
        helper.tearDownCrashDetection();

        DeviceServices.register(app);
        helper = CrashDetectionHelper.setUpCrashDetection(app, "surprise");
        // The second setup sends the saved report in the background; the loop idles the looper and
        // waits up to about 2 seconds (200 × 10 ms) for it.
        for (int i = 0; i < 200 && MetricsService.crashReports().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String report = MetricsService.crashReports().get(0);
        assertTrue(report, report.startsWith("surprise: === Crash Report ===")
                && report.contains("java.lang.IllegalStateException: boom") && report.contains("androidBuildVersion"));
        // The report is deleted after sending; up to about 1 second (100 × 10 ms) is allowed.
        for (int i = 0; i < 100 && helper.hasCrashReport(); i++) {
            Thread.sleep(10);
        }
        assertFalse("sent report deleted", helper.hasCrashReport());
    }

    @Test
    public void uploadHelperSendsUploadsAndReportsTheResult() throws Exception {
        final List<String> results = new ArrayList<String>();
        UploadServiceHelper.UploadResponseListener listener = new UploadServiceHelper.UploadResponseListener() {
            @Override public void onUploadSuccess(String tag) { results.add("ok " + tag); }
            @Override public void onUploadError(String tag) { results.add("error " + tag); }
        };
        // Built before registration, so its upload finds no service and reports an error for t0.
        UploadServiceHelper none = new UploadServiceHelper(app);
        none.setUploadResponseListener(listener);
        none.uploadLogs("t0", UploadServiceHelper.UploadIdentity.Anonymous);
        DeviceServices.register(app);
        UploadServiceHelper helper = new UploadServiceHelper(app);
        helper.setUploadResponseListener(listener);
        helper.uploadMetrics("t1", UploadServiceHelper.UploadIdentity.Anonymous);
        // Without a tag, the result tag is the package name followed by six dot-separated
        // two-digit groups, as the pattern below checks.
        helper.uploadLogs(UploadServiceHelper.UploadIdentity.NonAnonymous);
        DeviceServices.pump(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error t0", results.get(0));
        assertEquals("ok t1", results.get(1));
        assertTrue(results.get(2), results.get(2).matches("ok " + app.getPackageName() + "\\.\\d\\d(\\.\\d\\d){5}"));
        assertEquals(3, results.size());
        // with every result in, neither helper still listens; a later upload is heard again
        Intent complete = new Intent(MetricsContract.BROADCAST_UPLOAD_COMPLETE);
        assertTrue(shadowOf(app).getReceiversForIntent(complete).isEmpty());
        // A new upload registers a listener again and removes it once its result arrives.
        helper.uploadMetrics("t2", UploadServiceHelper.UploadIdentity.Anonymous);
        DeviceServices.pump(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok t2", results.get(3));
        assertTrue(shadowOf(app).getReceiversForIntent(complete).isEmpty());
    }
}
