/*
 * Animation listener that picks and launches the screen after the splash. It reads the account
 * state and the tutorial flag stored in the "AppPreferences" shared preferences, and chooses one
 * of three intents in a fixed priority order. The chosen intent is stored in the activity's
 * nextIntent field. It then sets the menu tray section, starts the intent and finishes the splash,
 * so the back key does not return to it.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.widgets.MenuSection;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.amazon.android.surprise.utility.SurpriseLogger;

/**
 * Runs when the splash logo has faded out and opens the next screen: home with the extras of a
 * reminder (EXTRA_NEXT_SCREEN), the tutorial with sign-in when there is no account or the tutorial
 * was never shown, else home. The developer environment signs in through the test login, so it
 * goes home. The splash then finishes.
 */
final class SplashNextScreenListener implements Animation.AnimationListener {

    final SplashActivity activity;

    SplashNextScreenListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A failing account lookup counts as no account.
        boolean hasAccount = false;
        try {
            hasAccount = BaseApplication.hasAccount();
        } catch (Exception ex) {
            SurpriseLogger.logError(ex);
        }
        // Written by AppSettings.setTutorialShown.
        boolean tutorialShown = BaseApplication.getInstance().getApplicationContext()
                .getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getBoolean("Tutorial", false);

        // A pending next screen wins over every other case, even a missing account. For example,
        // with no account and nextScreen set, the splash still goes to home.
        if (activity.nextScreen != null) {
            // HomeActivity hands these extras on to OccasionTypeActivity.
            activity.nextIntent = new Intent(activity, HomeActivity.class);
            // All extras of the launching intent are copied, not only the next-screen entry.
            activity.nextIntent.putExtras(activity.getIntent().getExtras());
        } else if (!ServiceClient.isDeveloperEnvironment() && (!hasAccount || !tutorialShown)) {
            activity.nextIntent = new Intent(activity, TutorialActivity.class);
            activity.nextIntent.putExtra("SIGNIN", true);
        } else {
            activity.nextIntent = new Intent(activity, HomeActivity.class);
        }
        // Every route ends at home, whose tray highlights its own section.
        MenuTray.setCurrentSection(MenuSection.HOME);
        activity.startActivity(activity.nextIntent);
        activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
