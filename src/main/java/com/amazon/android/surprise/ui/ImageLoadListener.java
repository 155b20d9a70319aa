package com.amazon.android.surprise.ui;

import android.graphics.Bitmap;
import android.view.View;

final class ImageLoadListener implements com.c.a.b.a.e {
    final CardCustomizationActivity activity;
    final boolean showOnLoad;
    final int position;

    /**
     * showOnLoad is always true, so every successful load notifies the activity with this
     * position.
     */
    ImageLoadListener(CardCustomizationActivity cardCustomizationActivity, int i) {
        this.activity = cardCustomizationActivity;
        this.showOnLoad = true;
        this.position = i;
    }

    @Override // com.c.a.b.a.e
    public final void a(View view, Bitmap loadedImage) {
        if (this.showOnLoad) {
            CardCustomizationActivity.onImageLoaded(this.activity, this.position);
        }
    }

    /**
     * Load failures are ignored.
     */
    @Override // com.c.a.b.a.e
    public final void a(String message) {
    }
}
