/*
 * Click handler for the initial play control: it hides that control, sets isVideoPlaybackPending
 * and starts the VideoView. The flag makes VideoToggleListener treat the next tap as a pause.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.VideoView;

final class VideoStartListener implements View.OnClickListener
{
    final CardCustomizationActivity activity;
    final VideoView video;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param video Video view
     */
    VideoStartListener(CardCustomizationActivity activity, VideoView video)
    {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public final void onClick(View view)
    {
        view.setVisibility(View.GONE);
        activity.isVideoPlaybackPending = true;
        video.start();
    }
}
