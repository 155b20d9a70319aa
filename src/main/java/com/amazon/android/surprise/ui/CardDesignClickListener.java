/*
 * Handles a tap on a card design. It finds the adapter position from the tag on the tapped view's
 * parent, records a clickstream metric formatted from that position's layout, and then selects
 * that same parent view in the card list.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class CardDesignClickListener implements View.OnClickListener {
    final CardPickerActivity activity;

    CardDesignClickListener(CardPickerActivity cardPickerActivity) {
        this.activity = cardPickerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tag is read from the parent, not the tapped child, so the parent must be the tagged
        // item view for positionOf to find it.
        int position = this.activity.cardAdapter.positionOf(((View) view.getParent()).getTag());
        MetricsHelper.recordClickstreamRef(MetricsHelper.formatCard(this.activity.cardAdapter.getLayout(position), "gc_su_cd_cr_%s_%s_ca"), "ChooseDesign", "pageTouch");
        this.activity.cardList.selectCard((View) view.getParent());
    }
}
