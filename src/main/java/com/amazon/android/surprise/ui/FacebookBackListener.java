/*
 * Click handler that forwards a tap to AddVideoFromFacebookActivity.onBackPressed, so the
 * on-screen back control acts like the device back key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class FacebookBackListener implements View.OnClickListener
{
    final AddVideoFromFacebookActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    FacebookBackListener(AddVideoFromFacebookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0)
    {
        activity.onBackPressed();
    }
}
