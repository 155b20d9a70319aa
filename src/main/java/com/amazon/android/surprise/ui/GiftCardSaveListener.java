/*
 * One-shot layout listener for the gift card area. Once the container has been laid out, it saves
 * the gift_card image view and container into GiftCard.png through GiftCardImages. It records that
 * file's absolute path on the activity and then unregisters itself.
 */
package com.amazon.android.surprise.ui;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.utility.GiftCardImages;

import java.io.File;

final class GiftCardSaveListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardCustomizationActivity activity;

    GiftCardSaveListener(CardCustomizationActivity cardCustomizationActivity) {
        this.activity = cardCustomizationActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        ImageView gcImg = (ImageView) this.activity.findViewById(R.id.gift_card);
        // This runs after layout, so the views have their final sizes. saveGiftCardImage must
        // return a non-null File, because its path is read on the next line.
        File giftCardFile = GiftCardImages.saveGiftCardImage(this.activity, "GiftCard.png", this.activity.giftCardContainer, gcImg);
        CardCustomizationActivity.setGiftCardPath(this.activity, giftCardFile.getAbsolutePath());
        // The API 16 split matches the other one-shot listeners; unregistering stops the file
        // being rewritten on every later layout pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.activity.giftCardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.activity.giftCardContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
