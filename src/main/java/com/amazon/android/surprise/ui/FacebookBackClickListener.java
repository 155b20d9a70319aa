/*
 * Forwards every click on its view to the Facebook picker's onBackPressed, so the view acts like
 * the back key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class FacebookBackClickListener implements View.OnClickListener {

    final AddPictureFromFacebookActivity activity;

    FacebookBackClickListener(AddPictureFromFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
