/*
 * Shows the home fragment's coach marks, then records in the private AppPreferences file that they
 * were shown.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.android.surprise.BaseApplication;

final class HomeCoachMarksRunnable implements Runnable {

    final HomeFragment fragment;

    HomeCoachMarksRunnable(HomeFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        fragment.showCoachMarks();

        SharedPreferences preferences = BaseApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

        // commit writes synchronously, and it runs only after showCoachMarks returns without
        // throwing.
        preferences.edit().putBoolean("HomeCoachMarksShown", true).commit();
    }
}
