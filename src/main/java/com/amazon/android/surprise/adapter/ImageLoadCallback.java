package com.amazon.android.surprise.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Registers a WidthPreDrawListener, holding this callback and the view, on the view's tree
 * observer each time a() runs.
 */
final class ImageLoadCallback extends com.c.a.b.a.m {

    final OccasionBarAdapter adapter;

    ImageLoadCallback(OccasionBarAdapter occasionbaradapter) {
        adapter = occasionbaradapter;
    }

    @Override
    public final void a(View view, Bitmap bitmap) {
        view.getViewTreeObserver().addOnPreDrawListener(new WidthPreDrawListener(this, view));
    }
}
