/*
 * Slides a card out of the card list. Each child left of the card moves left by cardWidth -
 * paddingLeft over 300 ms, for example -280 px for cardWidth 300 and paddingLeft 20. Child 0's
 * animation triggers slideOutCard when it ends. When the card is the first child or not a child at
 * all, slideOutCard and finishLayout run at once.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;
import android.view.animation.TranslateAnimation;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView, ChildSlideAnimationListener

final class ChildSlideRunnable
    implements Runnable
{

    final View child;
    final CardListView list;

    ChildSlideRunnable(CardListView cardlistview, View view)
    {
        super();
        list = cardlistview;
        child = view;
    }

    @Override
    public final void run()
    {
        int index = list.indexOfChild(child);
        if(index > 0)
        {
            for(int j = index - 1; j >= 0; j--)
            {
                View view = list.getChildAt(j);
                TranslateAnimation translateanimation = new TranslateAnimation(0.0F, -1 * (list.cardWidth - list.paddingLeft), 0.0F, 0.0F);
                translateanimation.setFillAfter(false);
                translateanimation.setDuration(300L);
                if(j == 0)
                    translateanimation.setAnimationListener(new ChildSlideAnimationListener(this));
                view.startAnimation(translateanimation);
            }

        } else
        {
            list.slideOutCard(child);
            list.finishLayout();
            return;
        }
    }
}
