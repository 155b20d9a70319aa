/*
 * Receives the full-size photo load started by FacebookItemClickListener2 and closes the progress
 * dialog. It re-encodes the bitmap as PNG, writes it to the app-private file "FacebookPhoto.png"
 * and passes that name to returnPhoto. Write errors and load failures both go to onError2 with
 * code 0 and a message starting "Unknown Exception: ".
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class FacebookImageCallback extends SimpleImageLoadingListener {

    final FacebookItemClickListener2 parent;

    FacebookImageCallback(FacebookItemClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        parent.activity.progressDialog.dismiss();
        String imageFileName = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so compress ignores the quality value 0.
            loadedImage.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] byteArray = stream.toByteArray();
            stream.flush();
            stream.close();
            // MODE_PRIVATE replaces any earlier file of this name, so each pick overwrites the
            // previous one.
            FileOutputStream fileOutputStream = parent.activity
                    .openFileOutput(
                            "FacebookPhoto.png",
                            Context.MODE_PRIVATE);
            fileOutputStream.write(byteArray);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The name is set only after the write and close succeed, so returnPhoto runs only on
            // a complete file.
            imageFileName = "FacebookPhoto.png";
            AddPictureFromFacebookActivity.returnPhoto(parent.activity, imageFileName);
        } catch (FileNotFoundException e) {
            String error = "Unknown Exception: " + e.getMessage();
            parent.activity.onError2(0, error);
        } catch (IOException e) {
            String error = "Unknown Exception: " + e.getMessage();
            parent.activity.onError2(0, error);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The message carries the image URI rather than the failReason.
        String error = "Unknown Exception: " + imageUri.toString();
        parent.activity.onError2(0, error);
    }
}
