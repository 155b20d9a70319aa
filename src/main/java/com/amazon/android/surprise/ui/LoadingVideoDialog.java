/*
 * A translucent, non-cancelable dialog without a title that plays a video. The video restarts each
 * time it completes while the dialog is showing. show starts playback, and dismiss stops it before
 * closing.
 */
package com.amazon.android.surprise.ui;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.amazon.android.surprise.R;

/**
 * Dialog that plays a looping video over the loading screen.
 */
public final class LoadingVideoDialog extends Dialog implements MediaPlayer.OnCompletionListener {

    private Uri videoUri;

    private VideoView videoView;

    public LoadingVideoDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);

        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(R.layout.dialog_loading);

        videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131099648");

        videoView = (VideoView) findViewById(R.id.video_view);

        videoView.setOnCompletionListener(this);
        videoView.setVideoURI(videoUri);
    }

    @Override
    public final void dismiss() {
        // Stops the video before closing so playback does not outlive the dialog.
        videoView.stopPlayback();

        super.dismiss();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Keeps the video from restarting after dismiss has already stopped playback.
        if (isShowing()) {
            videoView.start();
        }
    }

    @Override
    public final void show() {
        super.show();

        videoView.start();
    }
}
