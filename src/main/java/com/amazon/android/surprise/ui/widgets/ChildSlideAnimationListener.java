/*
 * Ends a child slide: when the leftward slide animation it is attached to ends, it calls
 * slideOutCard on the child stored in its ChildSlideRunnable. That runnable attaches it only to
 * child 0's animation.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.animation.Animation;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView, ChildSlideRunnable

final class ChildSlideAnimationListener
    implements Animation.AnimationListener
{

    final ChildSlideRunnable owner;

    ChildSlideAnimationListener(ChildSlideRunnable childsliderunnable)
    {
        super();
        owner = childsliderunnable;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        owner.list.slideOutCard(owner.child);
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
