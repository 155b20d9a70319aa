/*
 * Completion callback for the card's audio player that puts the toggle button back to its play
 * icon when playback ends. This keeps the icon in step with AudioToggleListener, which starts
 * playback on the next tap because isPlaying is then false.
 */
package com.amazon.android.surprise.ui;

import android.media.MediaPlayer;
import android.widget.ImageButton;

import com.amazon.android.surprise.R;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener
{
    final CardCustomizationActivity activity;
    final ImageButton button;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param button Toggle button
     */
    AudioCompletionListener(CardCustomizationActivity activity, ImageButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer)
    {
        button.setImageResource(R.drawable.audio_play);
    }
}
