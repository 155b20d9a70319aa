// Stand-in for the client-metrics library (com.amazon.client.metrics), which uploads metrics to the maker's
// service: here settings are kept and recorded events are written to android.util.Log (tag "Metrics").
package com.amazon.client.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.transport.OAuthHelper;

public final class AndroidMetricsFactoryImpl {
    private static final String TAG = "Metrics";
    private static AndroidMetricsFactoryImpl instance;
    private static OAuthHelper oAuthHelper;
    private static String deviceType;
    private static String deviceId;
    private static String countryOfResidence;
    private static String preferredMarketplace;

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized AndroidMetricsFactoryImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidMetricsFactoryImpl();
        }
        return instance;
    }

    public static void setOAuthHelper(Context context, OAuthHelper helper) {
        oAuthHelper = helper;
    }

    public static void setDeviceType(Context context, String value) {
        deviceType = value;
    }

    public static void setDeviceId(Context context, String value) {
        deviceId = value;
    }

    public static void setCountryOfResidence(Context context, String value) {
        countryOfResidence = value;
    }

    public static void setPreferredMarketplace(Context context, String value) {
        preferredMarketplace = value;
    }

    public static synchronized void shutdown(Context context) {
        Log.i(TAG, "metrics shut down");
        instance = null;
    }

    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source) {
        return new ClickStreamMetricsEvent(program, source);
    }

    public void record(ClickStreamMetricsEvent event) {
        Log.i(TAG, "record " + event + " device=" + deviceType + "/" + deviceId
                + " country=" + countryOfResidence + " marketplace=" + preferredMarketplace);
    }
}
