/*
 * One-shot layout listener that sizes and offsets the card views once the layout root is measured,
 * then unregisters itself. It stores the screen width in the activity's scrollOffset, which
 * ScrollToCurrentRunnable later uses as the horizontal scroll target.
 */
package com.amazon.android.surprise.ui;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dallaza.font.ScreenUtil;
import com.nineoldandroids.view.ViewHelper;

final class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardCustomizationActivity activity;
    final View layoutRoot;
    final View photoView;
    final View secondView;

    PhotoLayoutListener(CardCustomizationActivity cardCustomizationActivity, View view, View view2, View view3) {
        this.activity = cardCustomizationActivity;
        this.photoView = view;
        this.secondView = view2;
        this.layoutRoot = view3;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        this.activity.scrollOffset = ScreenUtil.getScreenWidth(this.activity);
        // In swipe-hint mode, photoView shifts right by half the width difference to the left card
        // image. For example, image 600 and photo 200 give a shift of 200. secondView shifts by
        // half the right image's width.
        if (this.activity.isSwipeHintShown) {
            ViewHelper.setTranslationX(this.photoView, (this.activity.leftCardImage.getWidth() - this.photoView.getWidth()) / 2);
            ViewHelper.setTranslationX(this.secondView, this.activity.rightCardImage.getWidth() / 2);
            // Both side cards get 78% of the screen width, truncated to int; for example, a 1000
            // px screen gives 780 px.
            this.activity.cardLeftLayout.getLayoutParams().width = (int) (0.78d * this.activity.scrollOffset);
            this.activity.cardRightLayout.getLayoutParams().width = (int) (0.78d * this.activity.scrollOffset);
        } else if (this.activity.isPagerFirstPage) {
            this.activity.cardFrontLayout.getLayoutParams().width = (int) (this.activity.scrollOffset * 0.75d);
        }
        // Unregistering keeps the translations from being applied again on later layout passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.layoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
