/*
 * Handles a tap on a card's customize button. It wraps the adapter's shared card collection and
 * the tapped layout into a CardData, records a clickstream event named from that card, and starts
 * CardCustomizationActivity. The new activity's extras start from the adapter's launching intent,
 * so whatever that intent carried is passed on along with the card data and a screen flag.
 */
package com.amazon.android.surprise.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.CardData;
import com.amazon.android.surprise.model.CardMetaLayout;
import com.amazon.android.surprise.ui.BaseActivity;
import com.amazon.android.surprise.ui.CardCustomizationActivity;

final class CardCustomizeClickListener implements View.OnClickListener {
    final CardMetaLayout layout;
    final CardPickerAdapter adapter;

    CardCustomizeClickListener(CardPickerAdapter cardPickerAdapter, CardMetaLayout metaLayout) {
        adapter = cardPickerAdapter;
        layout = metaLayout;
    }

    /**
     * log view events and start CardCustomizationActivity for a selected Card
     * 
     * @param v
     *            View that receives a click
     */
    @Override
    public final void onClick(View v) {
        // A new CardData is built on every tap from the adapter's shared Cards and the layout
        // captured when the row was bound.
        CardData cardData = new CardData(adapter.cards, layout);
        MetricsHelper.recordClickstreamRef(
                MetricsHelper.formatCard(cardData.getCard(), "gc_su_cd_cr_%s_%s_pe"),
                "ChooseDesign", "pageTouch");
        Intent myIntent = new Intent(adapter.context, CardCustomizationActivity.class);
        // Intent.getExtras returns a copy of the bundle, so the puts below do not change
        // adapter.intent itself.
        Bundle currentExtras = adapter.intent.getExtras();
        currentExtras.putParcelable("CARDDATA", cardData);
        // SCREEN_FROM is false on tablet-sized screens and true on smaller ones.
        if (BaseActivity.isTabletSizedScreen(adapter.context)) {
            currentExtras.putBoolean("SCREEN_FROM", false);
        } else {
            currentExtras.putBoolean("SCREEN_FROM", true);
        }
        myIntent.putExtras(currentExtras);
        adapter.context.startActivity(myIntent);
    }
}
