/*
 * Click handler for removing the chosen gift card. In simple-surprise mode it logs a metric, then
 * passes runAction a GiftCardCompletion that holds the clicked view.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class GiftCardClickListener implements View.OnClickListener {
    final CardCustomizationActivity activity;
    final View view;

    GiftCardClickListener(CardCustomizationActivity cardCustomizationActivity, View view) {
        this.activity = cardCustomizationActivity;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.activity.isSimpleSurprise) {
            MetricsHelper.recordClickstreamRef("gc_su_si_sgc_re", "SimpleSurprise", "pageTouch");
        }
        // The surprise and its views stay unchanged until runAction calls onComplete on this
        // completion.
        CardCustomizationActivity.runAction(this.activity, new GiftCardCompletion(this, v));
    }
}
