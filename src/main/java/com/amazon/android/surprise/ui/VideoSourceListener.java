/*
 * Acts on a choice from a video-source list: it logs a clickstream metric and starts the matching
 * picker or recorder for a result. Recording depends on the device maker. On matching devices it
 * sends the platform video-capture intent with a duration limit and a quality level; elsewhere it
 * opens the app's own VideoCaptureActivity.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Build;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class VideoSourceListener implements c.a.a.f {
    final CardCustomizationActivity activity;

    VideoSourceListener(CardCustomizationActivity cardCustomizationActivity) {
        this.activity = cardCustomizationActivity;
    }

    @Override // c.a.a.f
    public final void a(int which, int dataId) {
        Intent intent;
        // dataId picks the source: 4 album, 5 record, 6 Facebook; other values do nothing. Request
        // codes 3, 8, 16 and 10 keep the results apart.
        switch (dataId) {
            case 4:
                MetricsHelper.recordClickstreamRef("gc_su_pc_v_afd", "Personalized", "pageTouch");
                intent = new Intent(this.activity, AddVideoFromAlbumActivity.class);
                this.activity.startActivityForResult(intent, 3);
                return;
            case 5:
                MetricsHelper.recordClickstreamRef("gc_su_pc_v_tav", "Personalized", "pageTouch");
                // The manufacturer name is compared ignoring case.
                if (Build.MANUFACTURER.equalsIgnoreCase("amazon")) {
                    intent = new Intent("android.media.action.VIDEO_CAPTURE");
                    // From Honeycomb on, a fresh output URI is stored in videoCaptureUri. If
                    // createVideoUri returns null, the "output" extra is left out and the capture
                    // app chooses where to save.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        this.activity.videoCaptureUri = CardCustomizationActivity.createVideoUri();
                        if (this.activity.videoCaptureUri != null) {
                            intent.putExtra("output", this.activity.videoCaptureUri);
                        }
                    }
                    // The duration limit is given in seconds, so recording stops at 10 seconds;
                    // the quality level comes from VideoCaptureActivity.findBestQuality.
                    intent.putExtra("android.intent.extra.durationLimit", 10);
                    intent.putExtra("android.intent.extra.videoQuality", VideoCaptureActivity.findBestQuality());
                    this.activity.startActivityForResult(intent, 8);
                    return;
                }
                intent = new Intent(this.activity, VideoCaptureActivity.class);
                this.activity.startActivityForResult(intent, 16);
                return;
            case 6:
                MetricsHelper.recordClickstreamRef("gc_su_pc_v_afb", "Personalized", "pageTouch");
                intent = new Intent(this.activity, AddVideoFromFacebookActivity.class);
                this.activity.startActivityForResult(intent, 10);
                return;
            default:
                return;
        }
    }
}
