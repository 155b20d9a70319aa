/*
 * Click handler that closes its BaseActivity with finish() directly, without going through
 * onBackPressed as the other back listeners do.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class BaseBackListener implements View.OnClickListener
{
    final BaseActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    BaseBackListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
