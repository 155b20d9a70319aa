/*
 * On submit, checks the entered amount against a minimum and stops there if the check fails.
 * Otherwise it logs a metric built from the amount text and the asin. It then shows the formatted
 * amount as white text on no background, saves the card container and image view to an image file,
 * and hands that file back through the activity.
 */
package com.amazon.android.surprise.ui;

import java.io.File;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.utility.GiftCardImages;
import com.dallaza.widgets.L4TextView;

final class AddGiftCardSubmitListener implements View.OnClickListener {
    
    /** The activity. */
    final AddGiftCardActivity activity;
    
    /**
     * Instantiates a new adds the gift card submit listener.
     * 
     * @param activity
     *            the activity
     */
    AddGiftCardSubmitListener(final AddGiftCardActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // Every later step, including the metric and the save, runs only when checkMinimumAmount
        // returns true.
        if (AddGiftCardActivity.checkMinimumAmount(activity)) {
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatPair(activity.amountView.getText().toString(),
                    activity.asin, "gc_su_ag_%s_%s_pc"), "AddGC", "pageTouch");
            
            final ImageView giftCard = (ImageView) activity.findViewById(R.id.gift_card);
            
            AddGiftCardActivity.showFormattedAmount(activity);
            final L4TextView amount = (L4TextView) activity.findViewById(R.id.amount_input);
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
            // deprecated setBackgroundDrawable; passing null to either clears the field's
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                amount.setBackground(null);
            } else {
                amount.setBackgroundDrawable(null);
            }
            // 0xFFFFFFFF is opaque white in ARGB.
            amount.setTextColor(0xFFFFFFFF);
            
            final File savedGiftCardImageFile = GiftCardImages.saveGiftCardImage(activity,
                    activity.giftCardImageFile, activity.giftCardContainer, giftCard);
            // The file returned by the save is what gets passed back, not
            // activity.giftCardImageFile itself.
            AddGiftCardActivity.returnGiftCard(activity, savedGiftCardImageFile);
        }
    }
}
