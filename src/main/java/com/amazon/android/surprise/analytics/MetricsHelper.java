/*
 * Builds the short reference strings that tag analytics events, and sends clickstream events
 * through the client-metrics factory. The formatting helpers fill a caller-supplied format string
 * with values cut down by abbreviate, toCompactDate or toDateString, so a missing or unparseable
 * input mostly becomes an empty string rather than an exception. initMetrics configures the shared
 * metrics factory, including where its OAuth tokens come from. recordClickstreamRef builds one
 * event with a ref data point and a counter, and hands it to that same factory.
 */
package com.amazon.android.surprise.analytics;

import android.provider.Settings;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.model.CardMetaLayout;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.utility.DateUtils;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.ClickStreamMetricsEvent;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.clickstream.UsageInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility class for handling metrics
 */
public final class MetricsHelper {

    /**
     * The int is the format's only argument, so "p%d" with 3 gives "p3"; unlike formatCard, a bad
     * format throws to the caller here.
     */
    public static String formatWithInt (int i, String format) {
        return String.format(format, i);
    }


    // Formats the catalog id abbreviation and the card id into the ref
    public static String formatCard (CardMetaLayout layout, String format) {

        // Empty defaults keep the result well formed when layout is null: "c_%s_%s" then gives
        // "c__".
        String catalogId = "";
        String cardId = "";

        if (layout != null) {
            catalogId = abbreviate(layout.getFirstCatalogId());
            cardId = layout.getId();
        }

        // A formatting failure is only logged, and the caller gets the template back unformatted.
        try {
            format = String.format(format, catalogId, cardId);
        }
        catch (Exception e) {
            SurpriseLogger.logError(e);
        }

        return  format;
    }

    /**
     * A holiday or occasion tile appends "_", the first three catalog characters, "_" and the
     * compact date, so a holiday tile with catalog "abcdef" and an unparseable date gives
     * "ho_abc_". Any type not listed leaves the slot empty.
     */
    public static String formatTile (TimelineTile tile, String format) {

        String type = "";

        if (tile.getType() == ListItemType.MARKETING) {
            type = "mktg";
        }
        else if (tile.getType() == ListItemType.HOLIDAY) {
            type = "ho" + buildTileKey(tile.getCatalogId(), tile.getDate());
        }
        else if (tile.getType() == ListItemType.OCCASION) {
            type = "occ" + buildTileKey(tile.getCatalogId(), tile.getDate());
        }
        else if (tile.getType() == ListItemType.RELATIONSHIP) {
            type = "rel";
        }

        return String.format(format, type);
    }

    /**
     * Renders the date as eight digits (year, month, day); a null calendar or a formatting failure
     * gives "".
     */
    private static String toDateString(Calendar calendar) {
        String date = "";
        if (null != calendar) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                date = formatter.format(calendar.getTime());
            } catch (Exception e) {
                SurpriseLogger.logError(e);
            }
        }

        return date;
    }

    /**
     * Keeps at most the first three characters: "abcdef" becomes "abc", "ab" stays "ab" and null
     * becomes "".
     */
    private static String abbreviate(String param) {
        if (param == null) {
            param = "";
        } else if (param.length() >= 3) {
            param = param.substring(0, 3);
        }
        return param;
    }

    private static String buildTileKey(String catalongId, String date) {
        return "_" + abbreviate(catalongId) + "_" + toCompactDate(date);
    }

    /**
     * The value is abbreviated before formatting, so "abcdef" with "x_%s" yields "x_abc".
     */
    public static String formatString(String param, String format) {
        return  String.format(format, abbreviate(param));
    }

    /**
     * The format receives the compact date first and the int second.
     */
    public static String formatCalendarWithInt(Calendar calendar, int param, String format) {
        return  String.format(format, toDateString(calendar), param);
    }

    public static String formatCalendar(Calendar calendar, String format) {
        return  String.format(format, toDateString(calendar));
    }

    /**
     * Initialize metrics.
     */
    public static void initMetrics () {

        // The metrics library will get its tokens from AccessTokenProvider, which returns the
        // server override in a developer environment.
        BaseApplication app = BaseApplication.getInstance();
        AndroidMetricsFactoryImpl.setOAuthHelper(app, new AccessTokenProvider(app));
        AndroidMetricsFactoryImpl.setDeviceType(app, "YOUR_DEVICE_TYPE");

        // The device id is this install's platform ANDROID_ID value.
        String deviceId = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AndroidMetricsFactoryImpl.setDeviceId(app, deviceId);

        AndroidMetricsFactoryImpl.setCountryOfResidence(app, "US");
        AndroidMetricsFactoryImpl.setPreferredMarketplace(app, "ATVPDKIKX0DER");
    }

    // For clickstream datapoint with key "ref-override", we do not pass in -1 as the data point value.
    // DataPointType is CK
    public static void recordClickstreamRef (String msg, String eventType, String src) {

        // The ref travels as a CK data point named "ref-override" with count 1. If adding it
        // fails, the error is only logged and the event is still recorded.
        BaseApplication app = BaseApplication.getInstance();

        ClickStreamMetricsEvent clickstreamEvent = AndroidMetricsFactoryImpl.getInstance(app).
                createClickStreamMetricEvent("ExampleSurpriseAndroid", eventType);

        UsageInfo usageInfo = new UsageInfo(eventType, src, "GcSurprise", "Android");
        clickstreamEvent.setUsageInfo(usageInfo);

        DataPoint dp = new DataPoint("ref-override", msg, 1, DataPointType.CK);


        try {
            clickstreamEvent.addDataPoint(dp);
        } catch (MetricsException e) {
            SurpriseLogger.logError(e);
        }
        // Adding the counter at 0.0 and then incrementing it by 1.0 leaves a counter named after
        // msg at 1.
        clickstreamEvent.addCounter(msg, 0.0);
        clickstreamEvent.incrementCounter(msg, 1.0);

        boolean isValid = clickstreamEvent.validateMetricEvent();

        // record clickstream metric event
         AndroidMetricsFactoryImpl.getInstance(app).record(clickstreamEvent);
    }

    /**
     * Returns "" for null, or for any date that DateUtils.parseDate cannot handle (the error is
     * logged); otherwise eight digits (year, month, day).
     */
    private static String toCompactDate(String date) {

        String result;

        if (date == null) {
            result = "";
        }
        else {
            try {
                Date d = DateUtils.parseDate(date);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                result = formatter.format(d);
            } catch (Exception e) {
                SurpriseLogger.logError(e);
                result = "";
            }
        }

        return result;
    }

    /**
     * Format a Ref marker with the date and the catalog id, using empty strings
     * where they are null.
     */
    public static String formatPair (String catalogId, String date, String location) {

        String result;


        if (catalogId == null) {
            catalogId = "";
        }
        if (date == null) {
            date = "";
        }


        // Argument order matters: the format receives the date first and the catalog id second,
        // each already replaced by "" when null.
        result = String.format(location, date, catalogId);
        return result;
    }

}
