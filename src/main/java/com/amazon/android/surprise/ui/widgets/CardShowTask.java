/*
 * Runnable that calls collapseCard on its card and then finishLayout on the list, in that order,
 * so the card is folded before the strip can scroll again.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;

/**
 * Posted by centerCard at the end of the close path: folds the closed card back to its front page
 * and lets the strip scroll again.
 */
final class CardShowTask implements Runnable {
    final CardListView list;
    final View card;

    CardShowTask(CardListView list, View card) {
        this.list = list;
        this.card = card;
    }

    @Override
    public final void run() {
        list.collapseCard(card);
        list.finishLayout();
    }
}
