/*
 * Click handler that forwards a tap to AddSignatureActivity.onBackPressed, so the on-screen back
 * control acts like the device back key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class SignatureBackListener implements View.OnClickListener
{
    final AddSignatureActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    SignatureBackListener(AddSignatureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.onBackPressed();
    }
}
