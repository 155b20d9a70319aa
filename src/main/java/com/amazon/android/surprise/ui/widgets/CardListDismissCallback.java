/*
 * Flip-animation callback whose onFinished only calls finishLayout on the card list it was built
 * with.
 */
package com.amazon.android.surprise.ui.widgets;

import com.amazon.android.surprise.ui.cardflip.CardFlipCallback;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView

final class CardListDismissCallback extends CardFlipCallback
{

    final CardListView list;

    CardListDismissCallback(CardListView cardlistview)
    {
        super();
        list = cardlistview;
    }

    @Override
    public final void onFinished()
    {
        list.finishLayout();
    }
}
