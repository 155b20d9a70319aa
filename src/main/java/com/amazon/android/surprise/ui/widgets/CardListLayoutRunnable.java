/*
 * Runnable whose run only calls requestLayout on the card list, so a layout pass can be queued to
 * run later, for example through post.
 */
package com.amazon.android.surprise.ui.widgets;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView

final class CardListLayoutRunnable
    implements Runnable
{

    final CardListView list;

    CardListLayoutRunnable(CardListView cardlistview)
    {
        super();
        list = cardlistview;
    }

    @Override
    public final void run()
    {
        list.requestLayout();
    }
}
