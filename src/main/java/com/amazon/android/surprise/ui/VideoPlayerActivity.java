/*
 * Player that streams the URL passed in EXTRA_VIDEO_URL through a VideoView with a
 * MediaController. It enters with a slide-up animation and leaves with slide-down ones. A missing
 * or empty URL logs an error and closes the activity. Any failure while setting up the view is
 * logged and leaves the screen open.
 */
package com.amazon.android.surprise.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;

public class VideoPlayerActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup stops here while the profile is pending or offline.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }

        setContentView(R.layout.activity_video_player);

        overridePendingTransition(R.anim.slide_up_from_bottom, 0);
        setFinishAnimationIn(R.anim.slide_down_from_top);
        setFinishAnimationOut(R.anim.slide_down_from_top);

        Bundle bundle = getIntent().getExtras();
        String videoUrl = bundle != null ? bundle.getString("EXTRA_VIDEO_URL") : null;
        //validate Url parameter
        if (videoUrl == null || videoUrl.length() <= 0) {
            Log.e("AmazonSurprise::", "Error: Invalid video Url.");
            finish();
            return;
        }

        try {
            videoView = (VideoView) findViewById(R.id.video_view);
            // The end of playback is handled by VideoPlayerCompletionListener.
            videoView.setOnCompletionListener(new VideoPlayerCompletionListener(this));

            //use the standard media player
            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);

            //attempt to auto play
            videoView.requestFocus();
            // start is called right after setVideoURI; VideoView begins playback once the media is
            // prepared.
            videoView.start();

            //show a media controller
            MediaController mediaController = new MediaController(VideoPlayerActivity.this);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
        } catch (Exception e) {
            Log.e("AmazonSurprise::", "Media failed", e);
        }
    }
}
