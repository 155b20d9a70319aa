/*
 * Starts closing a card. It clears the card's selected flag in the adapter, hides the card's left
 * image and close button, and passes the card to CardAnimations.animateCloseCard with a
 * CardCloseCallback, whose onFinished moves the neighbouring cards.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.ui.cardflip.CardAnimations;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView, CardCloseCallback

final class CardCloseRunnable
    implements Runnable
{

    final View card;
    final CardListView list;

    CardCloseRunnable(CardListView cardlistview, View view)
    {
        super();
        list = cardlistview;
        card = view;
    }

    @Override
    public final void run()
    {
        list.adapter.setSelected(list.adapter.positionOf(card.getTag()), false);
        ((ImageView)card.findViewById(R.id.left_card_view)).setVisibility(View.INVISIBLE);
        card.findViewById(R.id.card_close_button).setVisibility(View.GONE);
        CardAnimations.animateCloseCard(list.getContext(), card, new CardCloseCallback(this));
    }
}
