// Stand-in for the device's metrics service (a host program of the maker, package com.amazon.dcp, not to be
// had here): counts the metrics the collectors send it, per action, metric and counter or timer name, and keeps
// the crash reports handed to it over its binder.
package com.amazon.dcp.metrics;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsService extends Service {
    private static final Map<String, Long> COUNTS = new ConcurrentHashMap<String, Long>();
    private static final List<String> CRASH_REPORTS = new CopyOnWriteArrayList<String>();
    private static volatile boolean logCapture;

    /** The total for "ACTION metric name", e.g. "INCREMENT_COUNTER app/ui/open[INFO] clicks". */
    public static long count(String key) {
        Long count = COUNTS.get(key);
        return count == null ? 0 : count;
    }

    /** Each crash report received, as "domain: text". */
    public static List<String> crashReports() {
        return CRASH_REPORTS;
    }

    public static void reset() {
        COUNTS.clear();
        CRASH_REPORTS.clear();
    }

    private static void add(String key, long amount) {
        COUNTS.merge(key, amount, Long::sum);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1);
        String metric = action + " " + intent.getSerializableExtra(MetricsContract.INTENT_EXTRA_METRIC_IDENTIFIER);
        if (action.equals("INCREMENT_COUNTER")) {
            add(metric + " " + MetricsContract.DEFAULT_COUNTER_NAME, 1);
            Bundle counters = intent.getBundleExtra(MetricsContract.INTENT_EXTRA_METRIC_COUNTERS);
            for (String name : counters == null ? new java.util.HashSet<String>() : counters.keySet()) {
                String value = String.valueOf(counters.get(name));
                add(metric + " " + name, value.matches("\\d+") ? Long.parseLong(value) : 1);
            }
        } else {
            add(metric + " " + intent.getStringExtra(MetricsContract.INTENT_EXTRA_TIMER_NAME), 1);
            String[] names = intent.getStringArrayExtra(MetricsContract.INTENT_EXTRA_NAMES);
            for (int i = 0; names != null && i < names.length; i++) {
                add(metric + " " + names[i], 1);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IMetricsService.Stub() {
            @Override
            public boolean isLogCaptureStarted() {
                return logCapture;
            }

            @Override
            public boolean sendCrashReport(ParcelFileDescriptor crashFile, String parentPackage) {
                try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(crashFile)) {
                    CRASH_REPORTS.add(parentPackage + ": " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            public void startLogCapture() {
                logCapture = true;
            }

            @Override
            public void stopLogCapture() {
                logCapture = false;
            }
        };
    }
}
