/*
 * Acts on a choice from a photo-source list. A dataId of 1 opens the album picker, 2 the camera
 * and 3 the Facebook picker, each logged as a clickstream metric and started for a result. Other
 * ids do nothing, and the position argument is not used. Request codes 4, 5 and 9 let the returned
 * results be told apart.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.amazon.android.surprise.analytics.MetricsHelper;

import java.io.File;

final class PhotoSourceListener implements c.a.a.f {
    final CardCustomizationActivity activity;

    PhotoSourceListener(CardCustomizationActivity cardCustomizationActivity) {
        this.activity = cardCustomizationActivity;
    }

    @Override // c.a.a.f
    public final void a(int which, int dataId) {
        switch (dataId) {
            case 1:
                MetricsHelper.recordClickstreamRef("gc_su_pc_p_afd", "Personalized", "pageTouch");
                Intent albumIntent = new Intent(this.activity, AddPictureFromAlbumActivity.class);
                this.activity.startActivityForResult(albumIntent, 4);
                return;
            case 2:
                MetricsHelper.recordClickstreamRef("gc_su_pc_p_tap", "Personalized", "pageTouch");
                // The camera branch uses the platform image-capture action, with "output" carrying
                // the file URI the camera app should write to.
                Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                File dir = new File(Environment.getExternalStorageDirectory(), "AmazonSurprise");
                // If the folder cannot be created, only a log line is written and the capture
                // still starts.
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.i("AmazonSurprise::CardCustomizationActivity", "failed to create directory");
                    }
                }
                File file = new File(dir, "PhotoFile.png");
                // The path is stored on the activity before launch, so the result handler knows
                // where to read the photo. Every capture uses the same PhotoFile.png path.
                this.activity.pendingPhotoPath = file.getAbsolutePath();
                i.putExtra("output", Uri.fromFile(file));
                this.activity.startActivityForResult(i, 5);
                return;
            case 3:
                MetricsHelper.recordClickstreamRef("gc_su_pc_p_afb", "Personalized", "pageTouch");
                Intent facebookIntent = new Intent(this.activity, AddPictureFromFacebookActivity.class);
                this.activity.startActivityForResult(facebookIntent, 9);
                return;
            default:
                return;
        }
    }
}
