/*
 * Universal Image Loader callback that tells the activity which position finished loading when a
 * load succeeds. Failures produce no call.
 */
package com.amazon.android.surprise.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {
    final CardCustomizationActivity activity;
    /**
     * The only constructor always sets this to true, so every successful load notifies the
     * activity.
     */
    final boolean showOnLoad;
    final int position;

    ImageLoadListener(CardCustomizationActivity cardCustomizationActivity, int i) {
        this.activity = cardCustomizationActivity;
        this.showOnLoad = true;
        this.position = i;
    }

    @Override // com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (this.showOnLoad) {
            CardCustomizationActivity.onImageLoaded(this.activity, this.position);
        }
    }

    /**
     * On failure, onImageLoaded is not called, so the activity gets no signal for that position.
     */
    @Override // com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
    public final void onLoadingFailed(String message, View view, FailReason failReason) {
    }
}
