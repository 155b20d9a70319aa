/*
 * Runnable holding a list and a card view. Its run only calls list.expandCard on that card, so
 * when the card opens depends entirely on when the task is posted.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;

/**
 * Posted by slideOutCard once the strip has scrolled the card into place: opens the card.
 */
final class CardScrollTask implements Runnable {
    final CardListView list;
    final View card;

    CardScrollTask(CardListView list, View card) {
        this.list = list;
        this.card = card;
    }

    @Override
    public final void run() {
        list.expandCard(card);
    }
}
