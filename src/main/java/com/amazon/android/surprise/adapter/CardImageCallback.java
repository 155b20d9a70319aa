/*
 * Listens to the image loader for one card page view and, once the bitmap has loaded, optionally
 * puts a horizontally mirrored copy into that view. When mirror is false, or the load fails, the
 * listener does nothing and the view keeps what the loader or the adapter gave it.
 */
package com.amazon.android.surprise.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class CardImageCallback extends SimpleImageLoadingListener {

    /**
     * Mirror the image horizontally if true
     */
    final boolean mirror;
    final ImageView target;
    final CardPickerAdapter adapter;

    CardImageCallback(CardPickerAdapter cardPickerAdapter, boolean mirrorImage, ImageView imageView) {
        adapter = cardPickerAdapter;
        mirror = mirrorImage;
        target = imageView;
    }

    /**
     * A failed load leaves the view with the page background color and the cleared drawable the
     * adapter set before loading.
     */
    @Override
    public final void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
    }

    /**
     * Shows the loaded bitmap mirrored in the target view when mirroring was requested
     * 
     * @param cardBitmap
     *            the loaded bitmap
     */
    @Override
    public final void onLoadingComplete(String imageUri, View tempView, Bitmap cardBitmap) {
        if (mirror) {
            final ImageView imageView = target;
            Matrix mirroredTransform = new Matrix();
            // A scale of -1 on x flips the image left to right while y is left unchanged.
            mirroredTransform.preScale(-1.0f, 1.0f);
            // This creates a new bitmap with the same width and height, drawn through the
            // mirroring matrix without filtering.
            final Bitmap mirroredBitmap = Bitmap.createBitmap(cardBitmap, 0, 0,
                    cardBitmap.getWidth(), cardBitmap.getHeight(), mirroredTransform, false);
            // The mirrored copy is given the default density of 160 dpi, which sets how it is
            // scaled when drawn.
            mirroredBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            // This replaces the unmirrored bitmap that the loader already displayed in the same
            // view.
            imageView.setImageBitmap(mirroredBitmap);
        }
    }
}
