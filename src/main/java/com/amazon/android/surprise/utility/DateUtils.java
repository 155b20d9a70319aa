/*
 * Static conversions between Date, Calendar and two string forms. A new SimpleDateFormat is
 * created on every call, so no formatter is shared between threads, and Locale.US keeps month
 * abbreviations in English whatever the device language. The many wrappers all lead to
 * formatDate(Date) for the server form or to formatDate(String) for the display form.
 */
package com.amazon.android.surprise.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them (yyyy-MM-dd) and as the screens show them (e.g. "Mar 5, 2015").
 */
public final class DateUtils {

    private static final String API_FORMAT = "yyyy-MM-dd";

    private static final String DISPLAY_FORMAT = "MMM d, yyyy";

    /**
     * Parses a server date; null or text of another form throws ParseException.
     */
    public static Date parseDate(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null date", 0);
        }
        // Parsing uses the default time zone, so the result is local midnight of that day.
        return new SimpleDateFormat(API_FORMAT, Locale.US).parse(date);
    }

    /**
     * Today at 00:00, local time.
     */
    public static Date getToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Returns a fresh Calendar for the current moment, not truncated to midnight as getToday is.
     * getCurrentCalendar below does the same.
     */
    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * The server form, yyyy-MM-dd.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(API_FORMAT, Locale.US).format(date);
    }

    public static String format(Date date) {
        return formatDate(date);
    }

    public static String toDateString(Date date) {
        return formatDate(date);
    }

    /**
     * The display form of a time in milliseconds.
     */
    public static String formatDate(long millis) {
        // The device time zone is used, so the same millis can show a different day when formatted
        // in another zone.
        return new SimpleDateFormat(DISPLAY_FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * The display form of a server date; text that does not parse is returned as it is.
     */
    public static String formatDate(String date) {
        try {
            // A server string is parsed to local midnight and formatted in the same zone, so the
            // day shown matches the day sent.
            return formatDate(parseDate(date).getTime());
        } catch (ParseException e) {
            // Null input also lands here, because parseDate throws for it, so null is returned
            // unchanged.
            return date;
        }
    }

    public static String formatDisplayDate(String date) {
        return formatDate(date);
    }

    public static String formatForDisplay(String date) {
        return formatDate(date);
    }

    public static String toDisplayDate(String date) {
        return formatDate(date);
    }
}
