/*
 * Runs the last step of closing a card. When the slide animation it is attached to ends, it
 * centers the closed card in the list and finishes the layout, reaching both through
 * CardCloseCallback's owning CardCloseRunnable.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.animation.Animation;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView, CardCloseCallback

final class CardCloseAnimationListener
    implements Animation.AnimationListener
{

    final CardCloseCallback owner;

    CardCloseAnimationListener(CardCloseCallback cardclosecallback)
    {
        super();
        owner = cardclosecallback;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        owner.owner.list.centerCard(owner.owner.card);
        owner.owner.list.finishLayout();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
