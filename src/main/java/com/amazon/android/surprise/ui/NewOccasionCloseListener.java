/*
 * Click listener that finishes the new-occasion activity and does nothing else.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class NewOccasionCloseListener implements View.OnClickListener {
    final NewOccasionActivity activity;


    NewOccasionCloseListener(NewOccasionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
