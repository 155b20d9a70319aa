/*
 * Closes out the tutorial in a fixed order: it saves the shown flag, sets the menu section to
 * home, starts HomeActivity and finishes the tutorial activity. Because the flag is saved first,
 * later launches through SplashNextScreenListener, which reads it, go home as long as an account
 * exists.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;

import com.amazon.android.surprise.AppSettings;
import com.amazon.android.surprise.ui.widgets.MenuSection;
import com.amazon.android.surprise.ui.widgets.MenuTray;

/**
 * Ends the tutorial: marks it shown, opens home and closes the tutorial.
 */
final class TutorialFinishRunnable implements Runnable {

    final TutorialActivity activity;

    TutorialFinishRunnable(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppSettings.setTutorialShown(true);
        // The home screen's tray highlights its own section.
        MenuTray.setCurrentSection(MenuSection.HOME);
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
