/*
 * Continues closing a card once the close animation reports onFinished. If the card has children
 * to its left, each of them slides right by cardWidth - paddingLeft over 300 ms. The animation on
 * child 0 carries a CardCloseAnimationListener that centers the card when it ends. Otherwise the
 * card is centered and the layout finished at once.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.amazon.android.surprise.ui.cardflip.CardFlipCallback;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView, CardCloseRunnable, CardCloseAnimationListener

final class CardCloseCallback extends CardFlipCallback
{

    final CardCloseRunnable owner;

    CardCloseCallback(CardCloseRunnable cardcloserunnable)
    {
        super();
        owner = cardcloserunnable;
    }

    @Override
    public final void onFinished()
    {
        int index = owner.list.indexOfChild(owner.card);
        if(index > 0)
        {
            for(int j = index - 1; j >= 0; j--)
            {
                View view = owner.list.getChildAt(j);
                TranslateAnimation translateanimation = new TranslateAnimation(0.0F, owner.list.cardWidth - owner.list.paddingLeft, 0.0F, 0.0F);
                // Without fill-after, each view drops back to its laid-out place when the slide
                // ends, so the centering and layout that follow set its final position.
                translateanimation.setFillAfter(false);
                translateanimation.setDuration(300L);
                if(j == 0)
                    translateanimation.setAnimationListener(new CardCloseAnimationListener(this));
                view.startAnimation(translateanimation);
            }

        } else
        {
            owner.list.centerCard(owner.card);
            owner.list.finishLayout();
            return;
        }
    }
}
