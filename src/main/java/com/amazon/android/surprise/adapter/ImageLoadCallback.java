package com.amazon.android.surprise.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Registers a WidthPreDrawListener, holding this callback and the view, on the view's tree
 * observer each time onLoadingComplete() runs.
 */
final class ImageLoadCallback extends SimpleImageLoadingListener {

    final OccasionBarAdapter adapter;

    ImageLoadCallback(OccasionBarAdapter occasionbaradapter) {
        adapter = occasionbaradapter;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        view.getViewTreeObserver().addOnPreDrawListener(new WidthPreDrawListener(this, view));
    }
}
