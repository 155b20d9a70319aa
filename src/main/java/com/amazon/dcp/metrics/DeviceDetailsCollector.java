/*
 * Fills four fixed keys of the caller's map from android.os.Build, replacing any values already
 * under those keys; the build version joins the release string and the SDK level as "RELEASE
 * (SDK_INT)".
 */
package com.amazon.dcp.metrics;

import android.content.Context;
import android.os.Build;

import java.util.Map;

/**
 * Adds the device's details to a crash report.
 */
final class DeviceDetailsCollector {
    private DeviceDetailsCollector() {
    }

    static void collect(Context context, Map<String, String> details) {
        details.put("androidBuildVersion", Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
        details.put("deviceModel", Build.MODEL);
        details.put("deviceManufacturer", Build.MANUFACTURER);
        details.put("buildFingerprint", Build.FINGERPRINT);
    }
}
