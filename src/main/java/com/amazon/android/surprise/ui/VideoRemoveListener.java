/*
 * Click handler that asks for confirmation before removing the card video. It carries the
 * VideoView so VideoRemoveAction can stop playback, and passes the tapped view so it can be
 * hidden.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.VideoView;

final class VideoRemoveListener implements View.OnClickListener
{
    final CardCustomizationActivity activity;
    final VideoView video;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param video Video view
     */
    VideoRemoveListener(CardCustomizationActivity activity, VideoView video)
    {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public final void onClick(View view)
    {
        CardCustomizationActivity.confirmAction(activity, new VideoRemoveAction(this, view));
    }
}
