/*
 * Play/stop toggle for the card's audio on activity.mediaPlayer. The button icon always shows the
 * action the next tap will take.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.ImageButton;

import com.amazon.android.surprise.R;

final class AudioToggleListener implements View.OnClickListener
{
    final CardCustomizationActivity activity;
    final ImageButton button;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param button Toggle button
     */
    AudioToggleListener(CardCustomizationActivity activity, ImageButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.mediaPlayer.isPlaying())
        {
            button.setImageResource(R.drawable.audio_play);
            // Stop is a pause plus a seek to 0, so the next start plays from the beginning instead
            // of resuming.
            activity.mediaPlayer.pause();
            activity.mediaPlayer.seekTo(0);
        }
        else
        {
            button.setImageResource(R.drawable.audio_stop);
            activity.mediaPlayer.start();
        }
    }
}
