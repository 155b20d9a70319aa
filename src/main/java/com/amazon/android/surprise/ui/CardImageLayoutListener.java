/*
 * One-shot global-layout listener. After the image view has been laid out, it asks the activity to
 * load the image for the stored position into the stored layout, then unregisters itself so later
 * layout passes do not load again.
 */
package com.amazon.android.surprise.ui;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class CardImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardCustomizationActivity activity;
    final RelativeLayout layout;
    final ImageView imageView;
    final int position;

    CardImageLayoutListener(CardCustomizationActivity cardCustomizationActivity, RelativeLayout relativeLayout, ImageView view, int i) {
        this.activity = cardCustomizationActivity;
        this.layout = relativeLayout;
        this.imageView = view;
        this.position = i;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        CardCustomizationActivity cardCustomizationActivity = this.activity;
        RelativeLayout relativeLayout = this.layout;
        CardCustomizationActivity cardCustomizationActivity2 = this.activity;
        // Waiting for a layout pass means the views have their measured sizes when loading starts;
        // resolveImageView is applied to the stored view before it is passed on.
        CardCustomizationActivity.loadImageOnLayout(cardCustomizationActivity, relativeLayout, CardCustomizationActivity.resolveImageView(this.imageView), this.position);
        // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older versions need
        // the deprecated removeGlobalOnLayoutListener, which does the same thing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
