/*
 * Click handler for the album picker that forwards a tap to
 * AddVideoFromAlbumActivity.onBackPressed, so the on-screen back control acts like the device back
 * key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class AddVideoAlbumBackListener implements View.OnClickListener
{
    final AddVideoFromAlbumActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    AddVideoAlbumBackListener(AddVideoFromAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0)
    {
        activity.onBackPressed();
    }
}
