/*
 * Scrolls the card scroll view horizontally to the activity's scrollOffset, read when run, which
 * PhotoLayoutListener sets to the screen width.
 */
package com.amazon.android.surprise.ui;

final class ScrollToCurrentRunnable implements Runnable {
    final CardCustomizationActivity activity;

    ScrollToCurrentRunnable(CardCustomizationActivity cardCustomizationActivity) {
        this.activity = cardCustomizationActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.cardScrollView.scrollTo(this.activity.scrollOffset, 0);
    }
}
