/*
 * Reads and writes user settings in the private "AppPreferences" shared-preferences file through
 * the application singleton, so BaseApplication.onCreate must have run before any of these calls.
 */
package com.amazon.android.surprise;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.android.surprise.cache.SurpriseCache;

public final class AppSettings {

    public static void setTutorialShown(final boolean isTutorialShown) {
        final SharedPreferences settings = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Tutorial", isTutorialShown);
        // commit writes synchronously, blocking the caller until the file is saved; its boolean
        // result is not read.
        editor.commit();
    }

    /**
     * This is true when never set. It reads the same file as setTutorialShown.
     */
    public static boolean isShowHolidays() {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getBoolean("ShowHolidays", true);
    }

    /**
     * Like isShowHolidays, this reads true until a value has been stored.
     */
    public static boolean isOccasionReminders() {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getBoolean("OccasionReminders", true);
    }

    public static int getOccasionReminderDays() {
        // Stays -1 when the cache or its profile is missing; otherwise the profile's offset is the
        // fallback, and a stored value always wins over both.
        int defaultValue = -1;
        if (SurpriseCache.getInstance() != null && SurpriseCache.getInstance().getProfile() != null)
            defaultValue = SurpriseCache.getInstance().getProfile().getDefaultReminderOffset();
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getInt("OccasionReminderDays", defaultValue);
    }
}
