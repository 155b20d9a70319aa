/*
 * Click listener that closes the AboutPhoneWebActivity passed to its constructor by calling
 * finish() on it whenever the attached view is clicked.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class AboutPhoneFinishListener
        implements View.OnClickListener {

    final AboutPhoneWebActivity activity;


    AboutPhoneFinishListener(AboutPhoneWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
